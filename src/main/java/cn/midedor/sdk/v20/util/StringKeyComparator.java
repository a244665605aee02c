/*
 * Orders keys in natural String order for MapUtil.toPayParams; non-String arguments throw
 * ClassCastException.
 */
package cn.midedor.sdk.v20.util;

import java.util.Comparator;

/**
 * String Key比较器
 */
final class StringKeyComparator implements Comparator<Object> {

    @Override
    public final int compare(Object a, Object b) {
        String left = (String) a;
        String right = (String) b;
        return left.compareTo(right);
    }
}
