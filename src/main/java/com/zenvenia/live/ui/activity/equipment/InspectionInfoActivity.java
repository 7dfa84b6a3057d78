/*
 * Lists each host and result from EquipmentInspectionActivity's shared map as rows with dividers,
 * and closes when the back icon is tapped. onCreate inflates the binding before calling initList,
 * since initList uses it.
 */
package com.zenvenia.live.ui.activity.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.BaseRecyclerAdapter;
import com.zenvenia.live.adapter.InspectionAdapter;
import com.zenvenia.live.binding.InspectionInfoBinding;
import com.zenvenia.live.bean.InspectionInfo;
import com.zenvenia.live.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InspectionInfoActivity extends BaseActivity implements View.OnClickListener {
    private InspectionInfoBinding binding;
    private Context context;
    /**
     * Rows are appended to this list; initList runs only from onCreate, so each instance fills it
     * once.
     */
    private ArrayList<InspectionInfo> infoList = new ArrayList<>();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, InspectionInfoActivity.class);
    }

    private void initList() {
        // getInspectionResults creates the map on demand, so an empty list is shown when no
        // results were stored.
        HashMap<String, String> inspections = EquipmentInspectionActivity.getInspectionResults();

        if (inspections != null) {
            BaseRecyclerAdapter<InspectionInfo> adapter = new InspectionAdapter();

            binding.inspectionInfoRv.setHasFixedSize(true);
            binding.inspectionInfoRv.setLayoutManager(new LinearLayoutManager(context));
            binding.inspectionInfoRv.setAdapter(adapter);
            binding.inspectionInfoRv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

            Set<Map.Entry<String, String>> entries = inspections.entrySet();
            // The map is a LinkedHashMap, so rows appear in the order the hosts were recorded.
            for (Map.Entry<String, String> entry : entries) {
                InspectionInfo info = new InspectionInfo();
                info.setInspectionHost(entry.getKey());
                info.setInspectionResult(entry.getValue());
                infoList.add(info);
            }
            adapter.addItems(infoList);
        }

        // The back listener is set whether or not any rows were added.
        binding.ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext returns this activity, so the list and dividers use the activity as their
        // context.
        context = getContext();
        binding = InspectionInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initList();
    }

    @Override
    public Context getContext() {
        return this;
    }

}
