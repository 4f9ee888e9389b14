/*
 * Holds one mutable SGetStoryCommentCountReq reference, null unless given to the constructor or
 * set directly.
 */
package KP;

public final class SGetStoryCommentCountReqHolder {
    public SGetStoryCommentCountReq value;

    public SGetStoryCommentCountReqHolder() {
    }

    public SGetStoryCommentCountReqHolder(SGetStoryCommentCountReq value) {
        this.value = value;
    }
}
