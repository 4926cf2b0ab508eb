package com.bradara.mps.sdk.ui.utils.controller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.Queue;

/**
 * <p>
 * Wrapper proxy of MPSUIController that restrict calls on the controller when controller is inactive. It's very useful in case we need to call controllers
 * from fragments during an asynchronous doInBackground operations that finished already after onDestroyView is called which results in an IllegalStateException
 * if it's not handled properly.
 * </p>
 */
class MPSUIControllerProxy implements InvocationHandler {

    private final MPSUIController sourceController;
    private Queue<Method> calls;
    private Queue<Object[]> params;
    /**
     * Defaults to false, so every call is cached until setActive(true) passes through this proxy.
     */
    private boolean active;

    /**
     * Create new instance of {@link MPSUIControllerProxy}
     *
     * @param sourceController the source controller
     */
    private MPSUIControllerProxy(MPSUIController sourceController) {
        calls = new LinkedList<Method>();
        params = new LinkedList<Object[]>();
        this.sourceController = sourceController;
    }

    /**
     * Cache current method call with its properties.
     *
     * @param method
     * @param args
     */
    private void cacheInvocation(Method method, Object[] args) {
        calls.add(method);
        params.add(args);
    }

    /**
     * Execute pending invocations in FIFO mode.
     *
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private void executePendingInvocations() throws InvocationTargetException, IllegalAccessException {
        // Methods and arguments sit in two parallel queues. Each replayed method takes the
        // arguments polled in the same FIFO order.
        for (Method method : calls) {
            method.invoke(sourceController, params.poll());
        }
        calls.clear();
    }

    /**
     * Create new instance of {@link MPSUIControllerProxy}
     *
     * @param controller The source controller
     * @return
     */
    public static MPSUIController newInstance(MPSUIController controller) {
        // The proxy implements every interface of the concrete controller, which is why the cast
        // to MPSUIController holds.
        return (MPSUIController) Proxy.newProxyInstance(controller.getClass().getClassLoader(), controller.getClass().getInterfaces(), new MPSUIControllerProxy(controller));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Just to know that never set the state to active from outside to prevent unexpected behavior like cached methods not called.
        if (method.getName().equals("setActive")) {
            // The proxy's own flag changes before the call is handled. setActive(true) therefore
            // replays the queue and then reaches the controller, while setActive(false) is itself
            // queued.
            active = (Boolean) args[0];
        }
        if (active) {
            // Queued calls run in arrival order before the current call.
            executePendingInvocations();
            method.invoke(sourceController, args);
        } else {
            cacheInvocation(method, args);
        }
        // Every MPSUIController method returns void, so null is the only result needed.
        return null;
    }

}
