/*
 * Supplies the operational certificate chain the controller requests during commissioning.
 * onNOCChainGenerationNeeded hands the work to ThingExecutor. There, the device's CSR is signed
 * into a NOC for the current commissioning node id, using the intermediate keypair and the stored
 * ICAC. The root, intermediate and new certificates then go back to the controller together with
 * the fabric's IPK.
 */
package com.calverex.sdk.matter.presenter;

import android.util.Base64;

import chip.devicecontroller.AttestationInfo;
import chip.devicecontroller.CSRInfo;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ControllerParams;

import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.util.IntermediateKeypairDelegate;
import com.calverex.sdk.matterlib.MatterLogger;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;

public enum MatterNocChainIssuer implements ChipDeviceController.NOCChainIssuer{
    INSTANCE;

    @Override
    public void onNOCChainGenerationNeeded(CSRInfo csrInfo, AttestationInfo attestationInfo) {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                L.i("thing-matter","onNOCChainGenerationNeeded");
                byte[] csr = csrInfo.getCSR();
                ChipDeviceControllerManager controllerManager = ChipDeviceControllerManager.getInstance();
                FabricInfo fabricInfo = controllerManager.getFabricInfo();
                String rcac = fabricInfo.rcac;
                String icac = fabricInfo.icac;
                long fabricId = fabricInfo.fabricId;
                long nodeId = fabricInfo.nodeId;
                // FabricInfo holds certificates as Base64 text, while the controller takes raw
                // bytes, so the RCAC, ICAC and returned NOC are all decoded here.
                byte[] icacBytes = Base64.decode(icac, Base64.DEFAULT);
                long commissioningNodeId = ChipDeviceControllerManager.getInstance().getCommissioningNodeId();
                // With a commissioning node id of 0, no NOC is generated; the request is only
                // logged and the controller never receives a chain.
                if (commissioningNodeId != 0){
                   // The NOC is issued for the commissioning device's node id, while
                   // setAdminSubject below uses this controller's own node id from fabricInfo.
                   String noc = ThingMatterCredentials.INSTANCE.generateNodeOperationalCertificate(IntermediateKeypairDelegate.INSTANCE, csr, icacBytes, fabricId, commissioningNodeId);
                   byte[] nocBytes = Base64.decode(noc, Base64.DEFAULT);
                   ControllerParams.Builder builder = ControllerParams.newBuilder();
                   builder.setAdminSubject(nodeId);
                   builder.setRootCertificate(Base64.decode(rcac, Base64.DEFAULT));
                   builder.setIntermediateCertificate(icacBytes);
                   builder.setOperationalCertificate(nocBytes);
                   builder.setIpk(ChipDeviceControllerManager.IPK_SECRET);
                   ChipDeviceController chipDeviceController = controllerManager.getController();
                   MatterLogger.log("thing-matter", "NOCValue (" + nocBytes.length + ") = \n{\n" +
                           noc + "\n}");
                   MatterLogger.log("thing-matter", "ICACValue (" + icacBytes.length + ") = \n{\n" +
                           icac + "\n}");
                   if (chipDeviceController != null) {
                       // Passed the NOC and generated fabric certificates to the controller
                       int errorCode = chipDeviceController.onNOCChainGeneration(builder.build());
                       L.i("thing-matter","errorCode = "+errorCode);
                   } else {
                       L.e("Thing_matter", "[MatterNocChainIssuer] ChipDeviceController is empty");
                   }
               } else {
                   L.e("Thing_matter", "[MatterNocChainIssuer] The current currentCommissioningNodeId is 0");
               }
            }
        });

    }
}
