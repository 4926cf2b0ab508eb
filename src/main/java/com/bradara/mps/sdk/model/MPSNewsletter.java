/*
 * Describes one newsletter option offered by a consumer: its identifiers, display name, two
 * resource short keys and a selected flag, all bound to capitalised JSON keys. It is a plain data
 * holder whose toString yields the consumer name, and MPSUserPreferences keeps lists of these
 * instances.
 */
package com.bradara.mps.sdk.model;

import com.google.gson.annotations.SerializedName;

public class MPSNewsletter {
    @SerializedName("ConsumerContext")
    private String consumerContext;
    @SerializedName("ConsumerId")
    private String consumerId;
    @SerializedName("ConsumerName")
    private String consumerName;
    @SerializedName("ConsumerResourceShortKey")
    private String consumerResourceShortKey;
    @SerializedName("ContextResourceShortKey")
    private String contextResourceShortKey;
    @SerializedName("IsSelected")
    private boolean selected;

    public String getConsumerContext() {
        return this.consumerContext;
    }

    public String getConsumerId() {
        return this.consumerId;
    }

    public String getConsumerName() {
        return this.consumerName;
    }

    public String getConsumerResourceShortKey() {
        return this.consumerResourceShortKey;
    }

    public String getContextResourceShortKey() {
        return this.contextResourceShortKey;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setConsumerContext(String consumerContext) {
        this.consumerContext = consumerContext;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public void setConsumerResourceShortKey(String consumerResourceShortKey) {
        this.consumerResourceShortKey = consumerResourceShortKey;
    }

    public void setContextResourceShortKey(String contextResourceShortKey) {
        this.contextResourceShortKey = contextResourceShortKey;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Prints as the consumer name, so an entry without a name prints as null.
        return this.consumerName;
    }
}
