package universal.widget.master.ad;

/**
 * EventBus 事件：弹窗广告关闭通知。
 * 订阅此事件的页面可在回调中执行相应的后续操作。
 */
public class AdDialogCloseEvent {}
