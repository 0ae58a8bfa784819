package com.dordator.xzard.data.models;

/**
 * A message of the chat history, read through its fields. type is "text", "image", "voice", "rp"
 * or "apply"; body holds the text or the image uri.
 */
public class ChatHistroyBean {
    public String day;
    public String time;
    public String type;
    public String fromName;
    public String fromAvatar;
    public Body body;

    public static class Body {
        public String content;
        public String imageUri;
    }
}
