/*
 * Serializable set of inputs for a PASE session: space id, setup PIN code, timeout, discovery
 * result and gateway id. PASEParametersBuilder collects them through chained methods, and build()
 * copies them into a new instance by writing its private fields directly, which a nested class is
 * allowed to do. The outer class offers getters only, but its implicit public no-argument
 * constructor also lets code create an instance whose values are all 0 or null.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class PASEParameters implements Serializable {
    private long spaceId;

    private long setupPinCode;

    /**
     * No default is applied here or in the builder, so timeout stays 0 unless
     * PASEParametersBuilder.timeout is called, unlike the 100000 default in
     * CommissioningParameters.
     */
    private long timeout;

    private DiscoveryResult discoveryResult;

    private String gwId;


    public long getSpaceId() {
        return spaceId;
    }

    public long getSetupPinCode() {
        return setupPinCode;
    }

    public DiscoveryResult getDiscoveryResult() {
        return discoveryResult;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getGwId() {
        return gwId;
    }

    public static final class PASEParametersBuilder {
        private long spaceId;
        private long setupPinCode;
        private long timeout;
        private DiscoveryResult discoveryResult;
        private String gwId;
        private boolean shortDiscriminator;

        public PASEParametersBuilder() {
        }

        public PASEParametersBuilder spaceId(long spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public PASEParametersBuilder setupPinCode(long setupPinCode) {
            this.setupPinCode = setupPinCode;
            return this;
        }

        public PASEParametersBuilder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public PASEParametersBuilder discoveryResult(DiscoveryResult discoveryResult) {
            this.discoveryResult = discoveryResult;
            return this;
        }

        public PASEParametersBuilder gwId(String gwId) {
            this.gwId = gwId;
            return this;
        }


        /**
         * Each call creates a new object and copies five fields into it; nothing is validated, so
         * unset values arrive as 0 or null.
         */
        public PASEParameters build() {
            PASEParameters parameters = new PASEParameters();
            parameters.setupPinCode = this.setupPinCode;
            parameters.timeout = this.timeout;
            parameters.spaceId = this.spaceId;
            parameters.discoveryResult = this.discoveryResult;
            parameters.gwId = this.gwId;
            return parameters;
        }
    }
}
