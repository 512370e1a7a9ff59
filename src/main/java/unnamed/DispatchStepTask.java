/*
 * A Runnable that records a login step on LoginLogic, then tells the step listener, if one is set.
 */
package unnamed;

import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

/**
 * Sets the login step and tells the step listener.
 */
public class DispatchStepTask implements Runnable {
    private final LoginLogic logic;
    private final LoginLogic.STEP step;

    public DispatchStepTask(LoginLogic logic, LoginLogic.STEP step) {
        this.logic = logic;
        this.step = step;
    }

    @Override
    public void run() {
        // The step is stored before the listener runs, so a listener that reads currentStep sees
        // the new step.
        logic.currentStep = step;
        if (logic.stepListener != null) {
            logic.stepListener.onStep(step);
        }
    }
}
