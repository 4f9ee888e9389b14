package com.pf.babytingrapidly.babyshow.event;

/**
 * 作品已从服务器删除
 */
public class DeleteStoryEvent {
    /**
     * Fixed at construction; receivers match their items against this id.
     */
    private final long storyId;

    public DeleteStoryEvent(long storyId) {
        this.storyId = storyId;
    }

    public long getStoryId() {
        return storyId;
    }
}
