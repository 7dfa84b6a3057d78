/*
 * Shows a full-height filter panel anchored to the right. It holds grids of CourseFilterCondition
 * chips for subject, grade and type, plus sort and region grids when those have entries. The
 * caller supplies the conditions and current keys through applyFilters. onCreate then calls
 * bindAdapters, which builds one CourseFilterAdapter per grid from those lists. Tapping a chip
 * marks its key in that grid and reports the grid's power-of-two type, the position and the key to
 * OnFilterSelectedListener. tvReset returns every grid to key "0" and then calls the
 * PkCloseCallback, while tvOk only dismisses.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseAdapter;

import base.common.app.callback.PkCloseCallback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.CourseFilterAdapter;
import com.zenvenia.live.bean.CourseFilterCondition;
import com.zenvenia.live.binding.CourseFilterBinding;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 过滤条件弹框，右侧弹出
 */
public class CourseFilterDialog extends Dialog {

    /**
     * The selected key per grid. "0" is both the starting value and the value every reset writes
     * back.
     */
    private String selectedTypeKey = "0";
    private String selectedGradeKey = "0";
    private String selectedSubjectKey = "0";
    private String selectedSortKey = "0";
    private String selectedRegionKey = "0";
    /**
     * When true, bindAdapters moves the tvStatus and tvGrade labels down by the x16 dimension.
     */
    private boolean useTopMargin;

    /**
     * Owned by the dialog and refilled in place by applyFilters, never replaced, so each list
     * keeps the identity it was built with.
     */
    private List<CourseFilterCondition> subjectConditions = new ArrayList<>();
    private List<CourseFilterCondition> gradeConditions = new ArrayList<>();
    private List<CourseFilterCondition> typeConditions = new ArrayList<>();
    private List<CourseFilterCondition> sortConditions = new ArrayList<>();
    private List<CourseFilterCondition> regionConditions = new ArrayList<>();

    /**
     * Created in bindAdapters. sortAdapter and regionAdapter stay null whenever their condition
     * lists are empty.
     */
    private CourseFilterAdapter typeAdapter;
    private CourseFilterAdapter gradeAdapter;
    private CourseFilterAdapter subjectAdapter;
    private CourseFilterAdapter regionAdapter;
    private CourseFilterAdapter sortAdapter;

    /**
     * Invoked after the reset button has cleared all selections.
     */
    private PkCloseCallback confirmListener;
    /**
     * Told about each chip tap; may be null.
     */
    private OnFilterSelectedListener listener;

    private CourseFilterBinding binding;

    public CourseFilterDialog(@NonNull Context context) {
        super(context, R.style.CourseFilterAnimationDialog);
    }

    /**
     * Bound to tvReset. The grids are already back at "0" by the time the callback runs.
     */
    private void onConfirmClick(View view) {
        resetSelection();
        if (confirmListener != null) {
            confirmListener.onClose();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Reads the tapped item from the conditions list captured for this grid. The new key replaces
     * the previous one and the whole grid redraws. The dialog's selected*Key fields keep the
     * values applyFilters gave them.
     */
    private void onItemSelected(CourseFilterAdapter adapter, List conditions, int filterType, BaseAdapter adapter1, View view, final int pos) {
        CourseFilterCondition item = (CourseFilterCondition) conditions.get(pos);
        adapter.setSelectedKey(item.getKey());
        adapter.notifyDataSetChanged();

        if (listener != null) {
            listener.onFilterSelected(filterType, pos, item.getKey());
        }
    }

    /**
     * Four columns, vertical. Disabling motion event splitting stops a multi-finger touch from
     * reaching two chips at once.
     */
    private void setupRecycler(RecyclerView recyclerView, final CourseFilterAdapter adapter, final int filterType, List<CourseFilterCondition> conditions, String selectedKey) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        recyclerView.setMotionEventSplittingEnabled(false);
        adapter.setSelectedKey(selectedKey);
        // filterType is fixed per grid: subject 1, grade 2, type 4, sort 8, region 16.
        adapter.setOnItemClickListener((adapter1, view, pos) -> onItemSelected(adapter, conditions, filterType, adapter1, view, pos));
        adapter.setData(conditions);
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Dereferences binding, so it can run only after onCreate has inflated it. The chip grids map
     * as subject→cbgSubject, grade→cbgStatus and type→cbgGrade.
     */
    public void bindAdapters() {
        subjectAdapter = new CourseFilterAdapter(subjectConditions);
        setupRecycler(binding.cbgSubject, subjectAdapter, 1, subjectConditions, selectedSubjectKey);

        gradeAdapter = new CourseFilterAdapter(gradeConditions);
        setupRecycler(binding.cbgStatus, gradeAdapter, 2, gradeConditions, selectedGradeKey);

        typeAdapter = new CourseFilterAdapter(typeConditions);
        setupRecycler(binding.cbgGrade, typeAdapter, 4, typeConditions, selectedTypeKey);

        // The sort grid (cbgYears) and region grid (cbgSemester) and their titles are made visible
        // only for a non-empty list. Otherwise no adapter is created and the views keep the
        // layout's visibility.
        if (sortConditions != null && !sortConditions.isEmpty()) {
            binding.tvYears.setVisibility(View.VISIBLE);
            binding.cbgYears.setVisibility(View.VISIBLE);
            sortAdapter = new CourseFilterAdapter(sortConditions);
            setupRecycler(binding.cbgYears, sortAdapter, 8, sortConditions, selectedSortKey);
        }

        if (regionConditions != null && !regionConditions.isEmpty()) {
            binding.tvSemester.setVisibility(View.VISIBLE);
            binding.cbgSemester.setVisibility(View.VISIBLE);
            regionAdapter = new CourseFilterAdapter(regionConditions);
            setupRecycler(binding.cbgSemester, regionAdapter, 16, regionConditions, selectedRegionKey);
        }

        if (useTopMargin) {
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) binding.tvStatus.getLayoutParams();
            // getDimension returns pixels as a float, and the cast truncates it.
            layoutParams1.topMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.x16);
            binding.tvStatus.setLayoutParams(layoutParams1);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tvGrade.getLayoutParams();
            layoutParams.topMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.x16);
            binding.tvGrade.setLayoutParams(layoutParams);
        }

    }

    /**
     * The three fixed adapters are dereferenced directly, so bindAdapters must already have run.
     * The optional grids use the same non-empty checks as bindAdapters, and both pairs of checks
     * must stay in step.
     */
    public void resetSelection() {
        selectedSubjectKey = "0";
        subjectAdapter.setSelectedKey("0");
        subjectAdapter.notifyDataSetChanged();
        selectedGradeKey = "0";
        gradeAdapter.setSelectedKey("0");
        gradeAdapter.notifyDataSetChanged();
        selectedTypeKey = "0";
        typeAdapter.setSelectedKey("0");
        typeAdapter.notifyDataSetChanged();

        if (sortConditions != null && !sortConditions.isEmpty()) {
            selectedSortKey = "0";
            sortAdapter.setSelectedKey("0");
            sortAdapter.notifyDataSetChanged();
        }
        if (regionConditions != null && !regionConditions.isEmpty()) {
            selectedRegionKey = "0";
            regionAdapter.setSelectedKey("0");
            regionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies each set into the dialog's own list in the set's iteration order, so the chip order
     * follows the set type passed in. The subject, grade and type sets must be non-null, because
     * addAll throws on null. A null sort or region set leaves that list unchanged. The views are
     * not rebound here, so this belongs before the first show, or must be followed by
     * bindAdapters.
     */
    public void applyFilters(boolean useTopMargin, final String selectedSubjectKey,
                             final Set<CourseFilterCondition> subjectConditions,
                             final String selectedGradeKey,
                             final Set<CourseFilterCondition> gradeConditions,
                             final String selectedTypeKey,
                             final Set<CourseFilterCondition> typeConditions,
                             final String selectedSortKey,
                             final Set<CourseFilterCondition> sortConditions,
                             final String selectedRegionKey,
                             final Set<CourseFilterCondition> regionConditions) {
        this.useTopMargin = useTopMargin;
        this.selectedSubjectKey = selectedSubjectKey;
        this.selectedGradeKey = selectedGradeKey;
        this.selectedTypeKey = selectedTypeKey;
        this.selectedSortKey = selectedSortKey;
        this.selectedRegionKey = selectedRegionKey;

        this.subjectConditions.clear();
        this.subjectConditions.addAll(subjectConditions);

        this.gradeConditions.clear();
        this.gradeConditions.addAll(gradeConditions);

        this.typeConditions.clear();
        this.typeConditions.addAll(typeConditions);

        if (sortConditions != null) {
            this.sortConditions.clear();
            this.sortConditions.addAll(sortConditions);
        }
        if (regionConditions != null) {
            this.regionConditions.clear();
            this.regionConditions.addAll(regionConditions);
        }

    }

    public void setConfirmListener(PkCloseCallback listener) {
        confirmListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.initWindow(getWindow());
        binding = CourseFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = this.getWindow();
        if (window != null) {
            // Right gravity, zero decor padding, a width of x750 and a MATCH_PARENT height make
            // the panel run along the right edge from top to bottom.
            window.setGravity(Gravity.RIGHT);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = (int) ResourceUtils.getResources().getDimension(R.dimen.x750);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);

        }
        // Unlike the other dialogs in this package, a touch outside the panel dismisses it.
        setCanceledOnTouchOutside(true);
        bindAdapters();

        // tvReset is wired to onConfirmClick (reset and callback), and tvOk to onCloseClick
        // (dismiss).
        binding.tvReset.setOnClickListener(v -> onConfirmClick(v));
        binding.tvOk.setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void show() {
        // Same order as the other dialogs: not focusable while shown, immersive UI applied, then
        // focus restored.
        NavBarUtils.setNotFocusable(getWindow());

        super.show();

        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }

    /**
     * filterType is the grid's power-of-two id, position is the index in that grid's list, and key
     * is the tapped condition's key.
     */
    public interface OnFilterSelectedListener {

        void onFilterSelected(int filterType, int position, String key);

    }
}
