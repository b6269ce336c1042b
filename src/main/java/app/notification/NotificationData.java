/*
 * Holds one set of static values for the whole process, and each write replaces the previous
 * message's values.
 */
package app.notification;

/**
 * Fields of the last push message, read by NotificationImageTask and the notification it posts.
 */
public final class NotificationData {
    public static String title;
    public static String content;
    public static String imageUrl;
}
