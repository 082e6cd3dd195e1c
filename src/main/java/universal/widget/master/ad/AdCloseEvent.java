package universal.widget.master.ad;

/**
 * EventBus 事件：全屏广告关闭通知。
 * 订阅此事件的页面可在回调中执行跳转或其他后续操作。
 */
public class AdCloseEvent {}
