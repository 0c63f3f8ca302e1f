package unnamed;

/**
 * One call per transition; nothing here guarantees that hide and show alternate.
 */
public interface VisibilityListener {

    /**
     * Callback when the target view has been hidden
      */
    void onHide();

    /***
     * Callback when the target view has been shown
     */
    void onShow();
}
