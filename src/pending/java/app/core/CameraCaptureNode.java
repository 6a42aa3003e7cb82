/*
 * Base class for a unit that joins a CameraSession, reacts to its capture callbacks and tracks an
 * integer state that listeners observe. attach adds the node to the session's node list. It then
 * calls onAttach at once if the session already has a repeating request; otherwise it sets
 * attachPending, and the next onPrepare call runs onAttach instead. Integer.MAX_VALUE is the
 * terminal state: reaching it through setState removes the node from the session and calls
 * onDetached. detach drives a live node there after calling onDetach. The owner must be a
 * CameraSession, because several methods cast to it.
 */
package app.core;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CameraCaptureNode {

    public CameraHost owner;
    /**
     * Starts at 0; Integer.MAX_VALUE marks the node as terminal.
     */
    public int state;
    public final ArrayList listeners = new ArrayList();
    public boolean attachPending;

    public final boolean isTerminal() {
        return this.state == Integer.MAX_VALUE;
    }

    public void onCaptureProgressed(CameraSession cameraSession, CaptureRequest captureRequest, CaptureResult captureResult) {
    }

    public final void setState(int newState) {
        int oldState = this.state;
        // Setting the same value again does nothing, so listeners hear only real changes.
        if (newState != oldState) {
            this.state = newState;
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((StateListener) it.next()).onStateChanged(this, this.state);
            }
            // Checked after listeners are notified, so they see the terminal state before the node
            // leaves the session.
            if (this.state == Integer.MAX_VALUE) {
                ((CameraSession) this.owner).nodes.remove(this);
                onDetached(this.owner);
            }
        }
    }

    public void onDetached(CameraHost cameraHost) {
    }

    public final void addListener(StateListener stateListener) {
        ArrayList arrayList = this.listeners;
        if (!arrayList.contains(stateListener)) {
            arrayList.add(stateListener);
            // A newly added listener is told the current state at once. A duplicate listener is
            // neither added nor notified.
            stateListener.onStateChanged(this, this.state);
        }
    }

    public void onAttach(CameraHost cameraHost) {
        this.owner = cameraHost;
    }

    public final Object getCharacteristic(CameraCharacteristics.Key key, Object defaultValue) {
        Object value = ((CameraSession) this.owner).characteristicValues.get(key);
        // Returns the caller's default when the session has no value for this key.
        return value != null ? value : defaultValue;
    }

    public void onDetach(CameraHost cameraHost) {
    }

    public void onCaptureCompleted(CameraSession cameraSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
    }

    public final void attach(CameraHost cameraHost) {
        this.owner = cameraHost;
        CameraSession cameraSession = (CameraSession) cameraHost;
        CopyOnWriteArrayList copyOnWriteArrayList = cameraSession.nodes;
        // The contains check keeps the node from being listed twice when attach is called again.
        if (!copyOnWriteArrayList.contains(this)) {
            copyOnWriteArrayList.add(this);
        }
        // Without a repeating request, onAttach is postponed until onPrepare sees attachPending.
        if (cameraSession.repeatingRequest != null) {
            onAttach(cameraHost);
        } else {
            this.attachPending = true;
        }
    }

    public final void detach(CameraHost cameraHost) {
        CameraSession cameraSession = (CameraSession) cameraHost;
        cameraSession.nodes.remove(this);
        // A node that is already terminal skips onDetach and the state change. A live node gets
        // onDetach first, and setState then calls onDetached.
        if (!isTerminal()) {
            onDetach(cameraSession);
            setState(Integer.MAX_VALUE);
        }
        // Clearing the flag stops a later onPrepare from running onAttach on a detached node.
        this.attachPending = false;
    }

    public void onPrepare(CameraSession cameraSession, CaptureRequest captureRequest) {
        // Runs the postponed onAttach once, then clears the flag so later prepares skip it.
        if (this.attachPending) {
            onAttach(cameraSession);
            this.attachPending = false;
        }
    }
}
