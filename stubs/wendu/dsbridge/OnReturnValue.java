// Stand-in for DSBridge (wendu.dsbridge): OnReturnValue, the callback that receives what a page function
// called from Java returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
