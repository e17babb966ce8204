/*
 * Supplies controllers through Dagger's Factory interface. The shared factory is created by the
 * holder class on the first getInstance call, and each get or newInstance call builds a new
 * SportsbookController.
 */
package gr.valdelor.sportsbook.controllers;

import dagger.internal.Factory;

public final class BetslipControllerFactory implements Factory<SportsbookController> {

    private static final class InstanceHolder {

        private static final BetslipControllerFactory instance = new BetslipControllerFactory();
    }

    public static BetslipControllerFactory getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public SportsbookController get() {
        return newInstance();
    }

    public static SportsbookController newInstance() {
        return new SportsbookController();
    }

}
