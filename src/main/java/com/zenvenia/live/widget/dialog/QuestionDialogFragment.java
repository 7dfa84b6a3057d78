/*
 * Shows a list of questions grouped by type, with a spinner to choose the type and a teacher login
 * control. When the view is created, the normal and quick questions from QuestionManager2 are
 * merged into a map keyed by type name. The map's keys fill the spinner, and each selection fills
 * the list with that type's questions. Tapping a row hands the question to the select callback.
 * Login shows a loading handle attached to the root view, calls LoginManager, and on the result
 * hides the handle, refreshes the login label and shows a toast.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import base.common.app.callback.Callback;
import base.common.app.loading.LoadingManager;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.BaseRecyclerAdapter;
import com.zenvenia.live.adapter.ItemViewHolder;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.binding.DialogQuestionBinding;
import com.zenvenia.live.manager.LoginManager;
import com.zenvenia.live.manager.QuestionManager2;
import com.zenvenia.live.utils.ToastUtils;
import com.ixnobex.baselibrary.utils.MultiValueMap;

import java.util.ArrayList;

/**
 * 问答列表对话框
 */
public class QuestionDialogFragment extends DialogFragment {

    private Context context;

    private DialogQuestionBinding binding;

    private QuestionAdapter questionAdapter;
    private Callback<Question> selectListener;

    /**
     * Maps each type name to all questions of that type; a type found in both sources holds
     * questions from both.
     */
    private MultiValueMap<String, Question> groupedQuestions = new MultiValueMap<>();
    /**
     * Spinner entries, in the order the map's keys returned; the spinner position indexes this
     * list.
     */
    private ArrayList<String> typeNames = new ArrayList<>();

    /**
     * Lazily attached to the root view by initLoginManager, and shared by startLoading and
     * endLoading.
     */
    protected LoadingManager.LoadingHandle loginManager;

    /**
     * An empty or null token shows the red "not logged in" label and enables it for login; any
     * token shows the white label and disables it.
     */
    private void updateLoginState(String token) {
        if (TextUtils.isEmpty(token)) {
            binding.teacherLogin.setText("未登录");
            binding.teacherLogin.setTextColor(ContextCompat.getColor(context, R.color.c_FF4C4C));
            binding.teacherLogin.setEnabled(true);
        } else {
            binding.teacherLogin.setText("已登陆");
            binding.teacherLogin.setTextColor(ContextCompat.getColor(context, R.color.c_ffffff));
            binding.teacherLogin.setEnabled(false);
        }
    }

    private void initView() {
        // recyclerview
        questionAdapter = new QuestionAdapter();
        binding.rvQuestion.setHasFixedSize(true);
        binding.rvQuestion.setLayoutManager(new LinearLayoutManager(context));
        binding.rvQuestion.setAdapter(questionAdapter);
        binding.rvQuestion.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // spinner
        SparseArray<Question> normalQuestions = QuestionManager2.getSharedInstance().getNormalQuickQuestions();
        SparseArray<Question> quickQuestions = QuestionManager2.getSharedInstance().getQuickQuestions();
        for (int i = 0; i < normalQuestions.size(); i++) {
            Question q = normalQuestions.valueAt(i);
            groupedQuestions.put(q.getTypeName(), q);
        }

        for (int i = 0; i < quickQuestions.size(); i++) {
            Question q = quickQuestions.valueAt(i);
            groupedQuestions.put(q.getTypeName(), q);
        }

        // set typeNames to spinner
        typeNames.addAll(groupedQuestions.keys());
        ArrayAdapter<String> typeNameAdapter = new ArrayAdapter<>(context, R.layout.question_simple_spinner_item, typeNames);
        binding.spQuestion.setAdapter(typeNameAdapter);

        binding.spQuestion.setOnItemSelectedListener(typeSelectedListener);
        // Selecting the first type makes the listener fill the list, so it is not empty on open
        // when at least one type exists.
        binding.spQuestion.setSelection(0);

        updateLoginState(LoginManager.token);
        // 登陆点击事件
        binding.teacherLogin.setOnClickListener(this::onLoginClick);

    }

    private AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 显示所选类型下的问题
            questionAdapter.setItems(groupedQuestions.get(typeNames.get(position)));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private void onLoginClick(View v) {
        login();
    }

    /**
     * 登陆
     */
    private void login() {
        startLoading();
        // The result arrives later through onLoginResult, which hides the loading handle shown
        // here.
        LoginManager.login(this::onLoginResult);
    }

    /**
     * 登陆结果
     */
    private void onLoginResult(String message) {
        endLoading();

        // The view may have been destroyed while login was running, so the label is refreshed only
        // while the binding exists.
        if (binding != null) {
            updateLoginState(LoginManager.token);
        }
        // An empty message means success; otherwise the message is shown as the error.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast("登陆成功");
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    /**
     * 结束加载
     */
    public void endLoading() {
        // Attaching first means endLoading works even if startLoading never ran.
        initLoginManager();
        loginManager.dismiss();
    }

    protected void initLoginManager() {
        if (null == loginManager) {
            // Needs the binding, so the handle can be created only while the view exists; once
            // created, it is reused.
            loginManager = LoadingManager.getInstance().attach(binding.getRoot());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A plain Dialog built from the context saved in onAttach; its look comes from
        // onCreateView and onStart.
        return new Dialog(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 填充自己的布局，而不是默认的
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 将对话框的背景设置为透明
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        binding = DialogQuestionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (window != null) {
                Display display = window.getWindowManager().getDefaultDisplay();

                // 也可以通过分辨率去指定
                Point size = new Point();
                display.getSize(size);
                // Example: a display 1080 px wide gives a dialog 864 px wide; the height follows
                // the content.
                int width = (int) (size.x * 0.8);

                ColorDrawable drawable = new ColorDrawable(0);
                window.setBackgroundDrawable(drawable);

                // 设置对话框的宽高
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }


    /**
     * Optional; with no callback set, row taps do nothing.
     */
    public void setSelectListener(Callback<Question> selectListener) {
        this.selectListener = selectListener;
    }

    private class QuestionAdapter extends BaseRecyclerAdapter<Question> {

        QuestionAdapter() {
        }

        private void onItemClick(Question question, View view) {
            if (null != selectListener) {
                // The dialog stays open after a selection, so the caller decides whether to
                // dismiss it.
                selectListener.accept(question);
            }
        }

        @Override
        public void bindItem(ItemViewHolder itemViewHolder, int position) {
            // items holds the current type's questions, as set by the spinner listener.
            Question data = items.get(position);
            ((TextView) itemViewHolder.getView(R.id.tv_number)).setText(String.valueOf(data.id));
            ((TextView) itemViewHolder.getView(R.id.tv_question)).setText(data.getQuestionTitle());
            ((TextView) itemViewHolder.getView(R.id.tv_type_name)).setText(data.getQTypeName());

            itemViewHolder.itemView.setOnClickListener(v1 -> onItemClick(data, v1));
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.dialog_question_item;
        }

    }

    /**
     * 显示加载
     */
    public void startLoading() {
        // Shows the loading handle over the dialog's root view while login runs.
        initLoginManager();
        loginManager.show();
    }

}
