/*
 * Holds a data collector and a config provider, which are set through the nested Builder and read
 * back through the client. The client keeps a reference to its Builder rather than copying its
 * fields, so each lookup reads the Builder's current state.
 */
package en.hance.launchsdk;

public class LaunchSdkClient {

    public void setConfigProvider(ConfigProvider provider){
        // This writes into the shared Builder, so any other client built from the same Builder
        // sees the new provider too.
        this.builder.setConfigProvider(provider);
    }


    public DataCollector getCollector(){
        return this.builder.getCollector(this.builder);
    }

    public ConfigProvider getConfigProvider(){
        return this.builder.getConfigProvider(this.builder);
    }

    public Builder builder;

    private LaunchSdkClient(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private DataCollector collector;
        private ConfigProvider configProvider;

        public Builder setCollector(DataCollector collector){
            this.collector = collector;
            return this;
        }

        public Builder setConfigProvider(ConfigProvider configProvider){
            this.configProvider = configProvider;
            return this;
        }

        public LaunchSdkClient build(){
            return new LaunchSdkClient(this);
        }

        public static DataCollector getCollector(Builder builder){
            return builder.collector;
        }

        public static ConfigProvider getConfigProvider(Builder builder){
            return builder.configProvider;
        }
    }
}
