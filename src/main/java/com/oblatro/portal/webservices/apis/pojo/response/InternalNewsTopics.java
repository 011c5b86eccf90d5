/*
 * Wraps an array of InternalNewsTopic under the single property topic.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class InternalNewsTopics {
    
    private InternalNewsTopic[] topic;
    
    public InternalNewsTopic[] getTopic() {
        return topic;
    }

    public void setTopic(InternalNewsTopic[] topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        StringBuilder finalTopics = new StringBuilder();
        // Arrays.toString renders every topic through its own toString, giving nested ClassPojo
        // blocks, or null if the array is unset.
        finalTopics.append("ClassPojo [topic = ").append(Arrays.toString(topic)).append("]");
        return finalTopics.toString();
    }

}
