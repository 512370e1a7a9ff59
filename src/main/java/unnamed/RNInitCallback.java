package unnamed;

import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.rn.RNService;

/**
 * Turns the JS bundle check's answer into the login step.
 */
public class RNInitCallback implements RNService.RNServiceCallback {
    private final LoginLogic logic;

    public RNInitCallback(LoginLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onResult(RNService.RNSTATUS status) {
        switch (status) {
            case FORBIDDEN:
                logic.setStep(LoginLogic.STEP.STEP_RN_ERROR);
                break;
            case WAIT:
                logic.setStep(LoginLogic.STEP.STEP_RN_WAIT);
                break;
            default:
                logic.setStep(LoginLogic.STEP.STEP_RN_CONTINUE);
                break;
        }
    }
}
