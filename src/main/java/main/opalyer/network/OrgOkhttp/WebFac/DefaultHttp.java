/*
 * Factory that returns a new builder on every call, so the settings of one request never carry
 * over into another.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

public class DefaultHttp {

    public ImpOrgWebBase createGet() {
        return new OrgWebGet();
    }

    public ImpOrgWebBase createPost() {
        return new OrgWebPost();
    }
}
