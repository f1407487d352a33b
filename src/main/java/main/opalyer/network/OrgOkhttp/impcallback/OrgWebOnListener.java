/*
 * Async result callback; OrgWebPost always passes null to onFailed, so the argument carries no
 * detail there.
 */
package main.opalyer.network.OrgOkhttp.impcallback;

public interface OrgWebOnListener<T> {

    void onSuccess(T t);

    void onFailed(Object o);
}
