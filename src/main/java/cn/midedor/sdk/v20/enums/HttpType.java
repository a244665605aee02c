/*
 * Chooses whether NetworkAsyncTask sends its parameter map with a GET or a POST request.
 */
package cn.midedor.sdk.v20.enums;

public enum HttpType {
    GET,
    POST
}
