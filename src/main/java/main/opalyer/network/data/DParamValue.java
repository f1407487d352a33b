/*
 * One name and value pair, which UrlParam joins into a parameter string.
 */
package main.opalyer.network.data;

public class DParamValue {
    public String name;
    public String value;

    public DParamValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
