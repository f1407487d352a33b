/*
 * Gson target for a response envelope. The untyped data field is filled with maps, lists or
 * primitives.
 */
package main.opalyer.network.data;

/**
 * 平台接口返回的结果
 */
public class DResult {
    public int status;
    public String msg;
    public Object data;
}
