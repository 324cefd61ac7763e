// Stand-in for DSBridge (wendu.dsbridge): CompletionHandler, through which an asynchronous Java method
// called from the page hands its result back to the page's callback.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** Sends the result and ends the call. */
    void complete(T retValue);

    /** Ends the call without a result. */
    void complete();

    /** Sends an intermediate result; the call stays open. */
    void setProgressData(T value);
}
