// Piece of app/core/OaidTask.java: the cases of run()'s switch whose classes do not compile yet (library
// internals with obfuscated names: profileinstaller, cocos websocket, NetEase captcha; and the Honor case,
// waiting for HonorOaidConnection). Each goes back into OaidTask.java, with its imports, once they do.
// Its imports: android.text.TextUtils, androidx.profileinstaller.DeviceProfileWriter, com.cocos.lib.websocket.CocosWebSocket,
// com.garrilix.fingerprint.oaid.aidl.honor.IOAIDService, com.netease.nis.captcha.g, java.util.concurrent.CountDownLatch,
// java.util.concurrent.TimeUnit, java.util.concurrent.atomic.AtomicReference.
            case 0:
                DeviceProfileWriter.ᆺ((DeviceProfileWriter) this.first, this.code, this.second);
                return;
            case 1:
                CocosWebSocket cocosWebSocket = (CocosWebSocket) this.first;
                String message = (String) this.second;
                CocosWebSocket.מ(this.code, cocosWebSocket, message);
                return;
            case 2:
                g.b errorCallback = (g.b) this.first;
                String errorMessage = (String) this.second;
                errorCallback.onError(this.code, errorMessage);
                return;
            case 3: {
                HonorOaidConnection honorOaidConnection = (HonorOaidConnection) this.first;
                IBinder iBinder = (IBinder) this.second;
                // Throws a NullPointerException before any binder work if host is null.
                honorOaidConnection.host.getClass();
                int resultCode = -1;
                IOAIDService service = null;
                HonorCallback honorCallback = null;
                boolean registered = false;
                boolean completed = false;
                boolean disabled = false;
                String oaid = null;
                Throwable failure = null;
                try {
                    service = IOAIDService.Proxy.asInterface(iBinder);
                    if (service == null) {
                        throw new OaidLookupException("Honor IOAIDService proxy is null", 0);
                    }
                    // The callback fills these one-element arrays and counts down the latch. The
                    // arrays are read only after the wait ends.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    String[] oaids = new String[1];
                    boolean[] disabledFlags = {false};
                    int[] resultCodes = {-1};
                    honorCallback = new HonorCallback(resultCodes, disabledFlags, oaids, countDownLatch);
                    service.registerCallback(honorCallback);
                    registered = true;
                    // Waits at most 5000 ms and returns false on timeout. After a timeout the
                    // values may still be the defaults of -1, false and null.
                    completed = countDownLatch.await(5000L, TimeUnit.MILLISECONDS);
                    oaid = oaids[0];
                    disabled = disabledFlags[0];
                    resultCode = resultCodes[0];
                } catch (Throwable th) {
                    failure = th;
                    try {
                        // Fatal throwables escape to the inner handler, which unregisters the
                        // callback and clears the worker slot before rethrowing. For an interrupt,
                        // the thread's flag is restored.
                        CompatUtils.rethrowIfFatal(th);
                        if (th instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                    } catch (Throwable fatal) {
                        if (registered && service != null && honorCallback != null) {
                            try {
                                service.unregisterCallback(honorCallback);
                            } catch (Throwable th2) {
                                CompatUtils.rethrowIfFatal(th2);
                            }
                        }
                        Thread currentThread = Thread.currentThread();
                        AtomicReference atomicReference = honorOaidConnection.workerThread;
                        while (!atomicReference.compareAndSet(currentThread, null) && atomicReference.get() == currentThread) {
                        }
                        throw fatal;
                    }
                }
                // Runs on every non-fatal path, including timeout and failure, provided
                // registerCallback succeeded.
                if (registered && service != null && honorCallback != null) {
                    try {
                        service.unregisterCallback(honorCallback);
                    } catch (Throwable th) {
                        CompatUtils.rethrowIfFatal(th);
                    }
                }
                // Clear the worker thread only while it still points at this thread.
                Thread currentThread = Thread.currentThread();
                AtomicReference atomicReference = honorOaidConnection.workerThread;
                while (!atomicReference.compareAndSet(currentThread, null) && atomicReference.get() == currentThread) {
                }
                // Outcomes are checked in this order: failure, timeout, user disabled, non-empty
                // OAID, then no OAID. Each is handed to runIfGeneration with this.code.
                if (failure != null) {
                    honorOaidConnection.runIfGeneration(this.code, new FailureTask(1, "Honor IOAIDCallBack failed", honorOaidConnection));
                } else if (!completed) {
                    honorOaidConnection.runIfGeneration(this.code, new FailureTask(1, "Honor IOAIDCallBack timed out", honorOaidConnection));
                } else if (disabled) {
                    OaidLookupException disabledException = new OaidLookupException("User has disabled advertising identifier", 0);
                    honorOaidConnection.runIfGeneration(this.code, new DispatchTask(honorOaidConnection, disabledException, 26));
                } else if (!TextUtils.isEmpty(oaid)) {
                    // Here FailureTask with 2 carries the OAID itself. Kind 1 carries an error
                    // message.
                    honorOaidConnection.runIfGeneration(this.code, new FailureTask(2, oaid, honorOaidConnection));
                } else {
                    // For example, the message reports code=-1 when the callback never set a
                    // result code.
                    honorOaidConnection.runIfGeneration(this.code, new FailureTask(1, StringUtils2.format("Honor IOAIDCallBack returned no OAID, code=", resultCode), honorOaidConnection));
                }
                return;
            }
