package com.pf.babytingrapidly.ui.fragment;

import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.ui.SISResourceListActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;

import java.util.ArrayList;

/**
 * Base for resource list pages hosted by SISResourceListActivity, which drives them through mode,
 * selection, edit and delete callbacks.
 */
public abstract class SResourceBaseFragment extends KPAbstractFragment {

	public abstract void onModeChanged(int iCurMode);
	public abstract void onSelectAllChanged(boolean isChecked);
	public abstract void onEdittingStateChanged(boolean isEditting);
	public abstract ArrayList<SResource> getDeleteSResources();
	public abstract void onDeleted();
	
	/**
	 * Reads the current mode from the host activity; falls back to 1 when detached.
	 */
	protected int getSMode(){
		if(getActivity()!=null){
			return ((SISResourceListActivity)getActivity()).getCurSMode();
		}
		return 1;
	}
}
