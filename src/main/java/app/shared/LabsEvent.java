package app.shared;

/**
 * 打开实验室的事件
 */
public class LabsEvent {
}
