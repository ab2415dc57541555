/*
 * A non-final holder of one fixed delegate, which getDelegate returns as it is.
 */
package wrappers;

/** Wraps a delegate that does the real work. */
public class DelegatingWrapper {

    private final Object delegate;

    public DelegatingWrapper(Object delegate) {
        this.delegate = delegate;
    }

    public Object getDelegate() {
        return delegate;
    }
}
