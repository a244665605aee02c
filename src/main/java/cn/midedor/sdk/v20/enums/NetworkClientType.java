/*
 * Chooses which NetworkClient implementation NetworkClientFactory builds; both tasks use
 * HttpUrlConnection unless their parameters say otherwise.
 */
package cn.midedor.sdk.v20.enums;

public enum NetworkClientType {
    OkHttp,
    HttpUrlConnection
}
