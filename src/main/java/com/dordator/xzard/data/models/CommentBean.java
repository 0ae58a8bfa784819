/*
 * Carries one comment on a video, both as a row to show and as a body to post. The comment, user
 * and reply fields are split into getters, for a listed comment, and setters, for a comment being
 * built. A poster sets bulkId and bulkType to attach the comment to an item, fills its own user
 * fields and, for a reply, the reply fields that describe the comment being answered.
 */
package com.dordator.xzard.data.models;

/**
 * A comment on a lecture hall video, listed by queryCommentList and posted as the body of
 * postComment. userType and replyUserType are 1 for a doctor. from is the comment replied to.
 */
public class CommentBean {
    private String id;
    private String name;
    private String avatar;
    private String hospital;
    private String value;
    private String date;
    /**
     * The comment this one replies to, nested as a full CommentBean, so a chain of replies nests
     * one object inside the next.
     */
    private CommentBean from;

    private String commentId;
    private String bulkId;
    private int bulkType;
    private String content;
    private String createTime;
    private String userId;
    private String userName;
    private String userAvatar;
    /**
     * An int that defaults to 0 when never set, so a built comment always carries some user type.
     */
    private int userType;
    private String hospitalName;
    /**
     * For a top-level comment these reply fields stay null, and replyUserType stays 0.
     */
    private String replyCommentId;
    private String replyContent;
    private String replyUserId;
    private String replyUserName;
    private String replyUserAvatar;
    private int replyUserType;

    /**
     * Getter only, like createTime and hospitalName, so a comment built here to post leaves these
     * unset.
     */
    public String getCommentId() {
        return commentId;
    }

    public void setBulkId(String bulkId) {
        this.bulkId = bulkId;
    }

    public void setBulkType(int bulkType) {
        this.bulkType = bulkType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    /**
     * replyCommentId, replyUserId, replyUserAvatar and replyUserType can only be set, and
     * replyContent can only be read. A reply is therefore built with the answered comment's id and
     * user but never with its text.
     */
    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyUserAvatar(String replyUserAvatar) {
        this.replyUserAvatar = replyUserAvatar;
    }

    public void setReplyUserType(int replyUserType) {
        this.replyUserType = replyUserType;
    }
}
