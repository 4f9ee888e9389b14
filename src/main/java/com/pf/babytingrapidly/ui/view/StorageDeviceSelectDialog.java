package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.StorageManager;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 存储空间选择：列出可用的存储设备，当前使用的打勾；点一项就改用它保存下载内容。
 */
public class StorageDeviceSelectDialog extends BTAlertDialog {

    public StorageDeviceSelectDialog(Activity activity) {
        super(activity);
        setTitle("选择存储空间");
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        StorageManager.StorageDevice current = FileUtils.getDeviceStorage();
        ArrayList<StorageManager.StorageDevice> devices = FileUtils.getAllDeviceList();
        for (final StorageManager.StorageDevice device : devices) {
            if (!device.isDeviceAvailable()) {
                continue;
            }
            TextView item = new TextView(activity);
            boolean selected = current != null && current.equals(device);
            item.setText((selected ? "✓ " : "   ") + device.getDeviceName() + "\n" + device.getDevicePath());
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setTextColor(selected ? 0xffff8a00 : 0xff333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.setDeviceStorage(device.getDeviceName());
                    ToastUtil.showToast("已切换到" + device.getDeviceName());
                    dismiss();
                }
            });
            list.addView(item);
        }
        setView(list);
        setNegativeButton("取消", null);
    }
}
