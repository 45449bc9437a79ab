/*
 * Carries the fields of a chat notification payload as nine strings and converts them into a Chat.
 * The messaging service builds an instance only after every field is present, and toChat checks
 * each one again, returning null if any is missing. The timestamp travels as text and becomes a
 * long only at conversion time.
 */
package com.zalvania.gamechat.models.notifications;

import com.zalvania.gamechat.models.Chat;

public final class Data {
    private final String senderId;
    private final String senderName;
    private final String senderImageUrl;
    private final String receiverId;
    private final String receiverName;
    private final String receiverImageUrl;
    private final String message;
    private final String sentAt;
    private final String chatId;

    public final String getChatId() {
        return chatId;
    }

    public final String getMessage() {
        return message;
    }

    public final String getReceiverId() {
        return receiverId;
    }

    public final String getReceiverImageUrl() {
        return receiverImageUrl;
    }

    public final String getReceiverName() {
        return receiverName;
    }

    public final String getSenderId() {
        return senderId;
    }

    public final String getSenderImageUrl() {
        return senderImageUrl;
    }

    public final String getSenderName() {
        return senderName;
    }

    public final String getSentAt() {
        return sentAt;
    }

    public Data(String senderId, String senderName, String senderImageUrl, String receiverId, String receiverName, String receiverImageUrl, String message, String sentAt, String chatId) {
        super();
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderImageUrl = senderImageUrl;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.receiverImageUrl = receiverImageUrl;
        this.message = message;
        this.sentAt = sentAt;
        this.chatId = chatId;
    }

    /**
     * Returns null unless all nine fields are non-null. Only sender, receiver, message, timestamp
     * and chat id reach the Chat; the name and image fields must be present but are not passed on.
     */
    public final Chat toChat() {
        String sender = this.senderId;
        Chat result = null;
        if (sender != null && this.senderName != null && this.senderImageUrl != null) {
            String receiver = this.receiverId;

            if (receiver != null && this.receiverName != null && this.receiverImageUrl != null) {
                String message = this.message;
                if (message != null) {
                    String sent = this.sentAt;
                    if (sent != null && this.chatId != null) {
                        // Non-numeric text throws NumberFormatException; for example
                        // "1700000000000" becomes 1700000000000L.
                        long sentAt = Long.parseLong(sent);
                        // Every conversion passes false as the Chat's fourth argument.
                        result = new Chat(sender, receiver, message, false, sentAt, this.chatId);
                    }
                }
            }
        }
        return result;
    }
}
