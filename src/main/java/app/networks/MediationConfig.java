/*
 * Plain data holder for a mediation setup: an id, a priority, a timeout and a list of networks.
 * Each Network2 has its own priority, id, weight and sdk name. Fields have only Java's default
 * values, so an unset list is null and unset numbers are zero.
 */
package app.networks;

import java.util.List;

public class MediationConfig {
    /**
     * setNetworks keeps the given list itself rather than a copy, so changes the caller makes
     * later show through getNetworks.
     */
    private List<Network2> networks;
    private int timeout;
    private int priority;
    private String id;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Network2> getNetworks() {
        return networks;
    }

    public void setNetworks(List<Network2> networks) {
        this.networks = networks;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public static class Network2 {
        private int priority;
        private String id;
        private int weight;
        private String sdk;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getSdk() {
            return sdk;
        }

        public void setSdk(String sdk) {
            this.sdk = sdk;
        }
    }
}
