/*
 * Single no-argument callback; callers decide when it fires.
 */
package library.caldania.activity.listener;

public interface PhotoNotEnoughListener {
    void onPhotoNotEnoughed();
}
