/*
 * Holds one mutable SGetStoryCommentCountResp reference, which stays null unless given to the
 * constructor or set directly.
 */
package KP;

public final class SGetStoryCommentCountRespHolder {
    public SGetStoryCommentCountResp value;

    public SGetStoryCommentCountRespHolder() {
    }

    public SGetStoryCommentCountRespHolder(SGetStoryCommentCountResp value) {
        this.value = value;
    }
}
