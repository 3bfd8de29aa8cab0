/*
 * Runs several diagnoses as one. add skips an entry already present by equals and returns this for
 * chaining, and start calls each member in insertion order.
 */
package com.dalremex.aliyun_log.diagnosis;

import java.util.ArrayList;
import java.util.List;

public class CombineNetworkDiagnosis implements INetworkDiagnosis {

    private List<INetworkDiagnosis> mCombineList = new ArrayList<>();

    public CombineNetworkDiagnosis add(INetworkDiagnosis networkDiagnosis) {
        if (!mCombineList.contains(networkDiagnosis)) {
            mCombineList.add(networkDiagnosis);
        }
        return this;
    }

    @Override
    public void start() {
        for (INetworkDiagnosis networkDiagnosis : mCombineList) {
            networkDiagnosis.start();
        }
    }
}
