/*
 * Rows of inspection results, each showing a host and a result text whose color depends on the
 * result.
 */
package com.zenvenia.live.adapter;

import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.InspectionInfo;
import com.zenvenia.live.utils.ResourceUtils;

public class InspectionAdapter extends BaseRecyclerAdapter <InspectionInfo>{

    private String successMsg;
    private String noExecuteMsg;

    public InspectionAdapter () {
        successMsg = ResourceUtils.getString(R.string.inspection_success_msg);
        noExecuteMsg = ResourceUtils.getString(R.string.inspection_no_execute_msg);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int pos) {
        InspectionInfo inspectionInfo = items.get(pos);
        TextView inspectionHostTv = holder.getView(R.id.tv_inspection_host);
        inspectionHostTv.setText(inspectionInfo.getInspectionHost());
        String result = inspectionInfo.getInspectionResult();
        TextView resultTv = holder.getView(R.id.tv_inspection_result);
        resultTv.setText(result);
        // The result is compared case-insensitively with the two string resources. A match with
        // the success message gives c_00a061, a match with the no-execute message gives c_000000,
        // and anything else gives c_c05858. A null result matches neither and gets c_c05858.
        resultTv.setTextColor(successMsg.equalsIgnoreCase(result) ? ResourceUtils.getColor(R.color.c_00a061) :
                noExecuteMsg.equalsIgnoreCase(result) ? ResourceUtils.getColor( R.color.c_000000) :
                        ResourceUtils.getColor(R.color.c_c05858));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_inspection_info_item;
    }
}
