/*
 * Kinds of tracked events: process, activity and fragment lifecycle, view gestures, business
 * events and install. Each carries a readable label.
 */
package app.event;

public enum EventType {
    AppCreate("进程启动"),
    AppDestroy("进程退出"),
    ActivityCreate("界面创建"),
    ActivityStart("界面可见"),
    ActivityResume("界面获取焦点"),
    ActivityPause("界面失去焦点"),
    ActivityStop("界面不可见"),
    ActivityDestroy("界面销毁"),
    FragmentCreate("片段创建"),
    FragmentStart("片段可见"),
    FragmentResume("片段获取焦点"),
    FragmentPause("片段失去焦点"),
    FragmentStop("片段不可见"),
    FragmentDestroy("片段销毁"),
    ViewClick("点击事件"),
    ViewDoubleClick("双击事件"),
    ViewLongPress("长按事件"),
    Customer("业务相关事件"),
    Install("应用安装"),
    ;
    /**
     * Dispatcher.record writes this value as event_type, so changing a label changes what is
     * stored and uploaded.
     */
    public String label;
    EventType(String label){
        this.label = label;
    }
}
