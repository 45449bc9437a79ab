package com.zalvania.gamechat.models;

import java.util.List;

/**
 * Implemented by ApplicationDao_Impl; every method runs synchronously on the calling thread.
 */
public interface ApplicationDao {

    // returns user with given id from User table
    User getUser(String id);

    /**
     * Overwrites any stored user with the same id.
     */
    void saveUser(User user);


    //insert chat into chat table and if there are chats with same id replace it with new chat
    void saveChats(Chat... chats);

    // delete all chats with interlocutorId and userId
    void deleteChatsWithInterlocutorId(String interlocutorId, String userId);

    /**
     * Deletes by id only.
     */
    void deleteChat(Chat chat);


    //get first #limit chats with interlocutorId and userId in descending order of the sent date
    List<Chat> getChatsWithInterlocutorId(String interlocutorId, String userId, int limit);


    //get the most recent chat sent by interlocutorId, ordered by sentAt
    Chat getLastChatWithInterlocutorId(String interlocutorId);


    //get all receiverIds of chat that user create recently to chat with them
    List<String> getReceiverIdsWithMeAsSender(String userId);


    //get all senderIds of chat that receive a request from recently to chat with them
    List<String> getSenderIdsWithMeAsReceiver(String userId);
}
