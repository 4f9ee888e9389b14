/*
 * Abstract story-list fragment that keeps its adapter's playing marker in step with the story
 * player. It registers with the StoryPlayController singleton in onResume and unregisters in
 * onDestroyView. While registered it receives playing-story and play-count callbacks, and moves
 * each one onto the main thread before touching the adapter or mStoryList. Subclasses supply the
 * adapter and list through resetAdapter. While mAdapter is null, the refresh paths return without
 * doing anything.
 */
package com.pf.babytingrapidly.ui.fragment;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.adapter.AbsRefreshPlayingAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;

import java.util.ArrayList;

/**
 * 刷新播放Fragment
 */
public abstract class AbsRefreshPlayingFragment extends AbsStoryListFragment implements StoryPlayController.RefreshListListener {
    
    protected AbsRefreshPlayingAdapter mAdapter = null;
    protected ArrayList<Story> mStoryList = new ArrayList<Story>();
    
    @Override
    public void onResume(){
        super.onResume();
        // 注册正在播放Listener
        StoryPlayController.getInstance().addRefreshListListener(this);
    }
    
	@Override
	public void onEnterAnimationEnd() {
		if (mAdapter != null) {
			refreshPlayingTag();
		}
	}
    
    /**
     * 刷新播放状态标示
     */
    protected void refreshPlayingTag(){
		
		if (mAdapter == null) {
			return;
		}
		
		// Only a focused client of type 2 that has a current item marks that item as playing. A
		// missing wrapper, client or item falls through to refreshPlayingTag(null), which clears
		// the marker.
		AudioService.ClientWraper wraper = StoryPlayController.getInstance().getClientWraper();
		if(wraper != null){
			AudioClient client = wraper.getFocusClient();
			// 类型2为故事播放
			if(client != null && client.getType() == 2){
				PlayItem item = client.getCurItem();
				if(item != null){
					Story story = (Story)item;
					mAdapter.refreshPlayingTag(story);
					return;
				}
			}
		}
		
		mAdapter.refreshPlayingTag(null);
    	
    }
    
    /**
     * Unregistering before the superclass tears down the view stops playing callbacks from
     * reaching this fragment once its view is gone.
     */
    @Override
    public void onDestroyView(){
        StoryPlayController.getInstance().removeRefreshListListener(this);
        super.onDestroyView();
    }
    @Override
    public final void onRefreshPlaying(final Story oStory){
        
        // A null story is ignored rather than clearing the marker. runOnUiThread ensures the
        // adapter is touched only on the UI thread.
        if(oStory == null || mAdapter == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.refreshPlayingTag(oStory);
            }
        });
    }

    @Override
    public final void onPlayCount(Story story, final long playCount) {
        // Only positive counts are applied. The story travels inside the ThreadRunnable and is
        // read back as getObj()[0] on the main thread. The first entry in mStoryList that equals
        // it gets the new hitCount, and then the whole list is redrawn.
        if (story != null && playCount > 0 && mAdapter != null) {
            ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(story){
                @Override
                public void run() {
                    if(getObj() != null){
                        Story story = (Story)getObj()[0];
                        for(Story story2: mStoryList){
                            if(story2.equals(story)){
                                story2.hitCount = playCount;
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
   
	/**
	 * Replaces both references as given, so a null argument stores null. With a null adapter, the
	 * refresh callbacks and refreshPlayingTag return early.
	 */
	protected void resetAdapter(AbsRefreshPlayingAdapter oAdapter, ArrayList<Story> iList) {
		if(oAdapter != null){
			mAdapter = oAdapter;
		}else{
			mAdapter = null;
		}
		if(iList != null){
			mStoryList = iList;
		}else{
			mStoryList = null;
		}
	}
}
