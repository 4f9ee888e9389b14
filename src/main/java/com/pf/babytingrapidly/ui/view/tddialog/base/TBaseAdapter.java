package com.pf.babytingrapidly.ui.view.tddialog.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pf.babytingrapidly.ui.view.tddialog.TDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表对话框的Adapter：每条用layoutRes布局，子类在onBind里填数据；点条目回调OnAdapterItemClickListener。
 */
public abstract class TBaseAdapter<T> extends RecyclerView.Adapter<BindViewHolder> {

    public interface OnAdapterItemClickListener<T> {
        void onItemClick(BindViewHolder holder, int position, T t, TDialog tDialog);
    }

    private final int mLayoutRes;
    private List<T> mDatas;
    private OnAdapterItemClickListener<T> mOnAdapterItemClickListener;
    private TDialog mDialog;

    public TBaseAdapter(int layoutRes, List<T> datas) {
        mLayoutRes = layoutRes;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract void onBind(BindViewHolder holder, int position, T t);

    @Override
    public BindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
        return new BindViewHolder(view, mDialog);
    }

    @Override
    public void onBindViewHolder(final BindViewHolder holder, final int position) {
        onBind(holder, position, mDatas.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAdapterItemClickListener != null) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        mOnAdapterItemClickListener.onItemClick(holder, pos, mDatas.get(pos), mDialog);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener<T> listener) {
        mOnAdapterItemClickListener = listener;
    }

    public void setTDialog(TDialog dialog) {
        mDialog = dialog;
    }
}
