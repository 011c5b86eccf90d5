/*
 * Holds one news topic as five plain strings (image file id, link, topic id, title and channel
 * id), read and written through getters and setters, with a toString for logs.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class InternalNewsTopic {
    
    private String img_file_id;
   
    private String link;
   
    private String topic_id;
   
    private String title;
    
    /**
     * Stored as free text like every field here; this class neither checks nor normalises any
     * value.
     */
    private String channel_id;

    public String getImg_file_id() {
        return img_file_id;
    }

    public void setImg_file_id(String img_file_id) {
        this.img_file_id = img_file_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    @Override
    public String toString() {
        StringBuilder finalTopic = new StringBuilder();
        // Appends each field in declaration order; an unset field prints as the word null, because
        // StringBuilder.append writes a null reference that way.
        finalTopic.append("ClassPojo [img_file_id = ").append(img_file_id)
                                    .append(", link = ").append(link)
                                    .append(", topic_id = ").append(topic_id)
                                    .append(", title = ").append(title)
                                    .append(", channel_id = ").append(channel_id)
                                    .append("]");
        return finalTopic.toString();
    }
}
