// Piece of app/core/OaidProvider.java: the members whose classes do not compile yet. The class header listed
// these interfaces besides OaidQuery: RedirectHandler, Interpolator, ShapeAppearanceModel.CornerSizeUnaryOperator,
// TextInputLayout.LengthCounter, IdSupplierMarker, IdSupplierCallback, OSSProgressCallback, EventListener.Factory,
// OaidBinderReader, o_2.a_2, ad.a_2, h.b (library lambdas with obfuscated names; the com.jls-style raw-transact
// reader, whose *IdStub/*IdProxy classes are missing; the MediaDrm reader, whose DataProvider members are
// obfuscated). Each goes back into OaidProvider.java, with its imports, once it compiles.
// Its imports:
// import android.media.MediaDrm;
// import android.os.IBinder;
// import android.os.IInterface;
// import android.os.Parcel;
// import android.os.RemoteException;
// import android.text.Editable;
// import androidx.constraintlayout.core.state.Interpolator;
// import androidx.constraintlayout.core.state.Transition;
// import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
// import com.alibaba.sdk.android.oss.model.PutObjectRequest;
// import com.google.android.material.carousel.MaskableFrameLayout;
// import com.google.android.material.shape.CornerSize;
// import com.google.android.material.shape.ShapeAppearanceModel;
// import com.google.android.material.textfield.TextInputLayout;
// import com.garrilix.fingerprint.DataProvider;
// import com.garrilix.fingerprint.oaid.aidl.asus.IDidAidlInterface;
// import com.garrilix.fingerprint.oaid.aidl.freeme.IdsSupplier;
// import com.garrilix.fingerprint.oaid.aidl.lenovo.IDeviceidInterface;
// import com.garrilix.fingerprint.oaid.aidl.samsung.IDeviceIdService;
// import com.garrilix.fingerprint.oaid.aidl.zte.MsaIdInterface;
// import com.prilarix.sdk.http.TimingEventListener;
// import com.jls.oaid.OAIDException;
// import com.sigmob.sdk.Sigmob;
// import com.sigmob.sdk.base.common.ad;
// import com.sigmob.sdk.base.o_2;
// import com.sigmob.sdk.mraid.h;
// import com.sigmob.sdk.mraid.v;
// import com.sigmob.sdk.nativead.z;
// import com.sigmob.sdk.splash.f;
// import java.util.UUID;
// import okhttp3.Call;
// import okhttp3.EventListener;
// import org.chromium.net.UrlResponseInfo;
// import org.chromium.net.apihelpers.RedirectHandler;
// import org.chromium.net.apihelpers.RedirectHandlers;

    public static HostController readMediaDrmId() {
        // loads DataProvider before the DRM query
        byte[] providerData = DataProvider.ᆺ;
        // Returns a HostController whose primary holds the deviceUniqueId bytes and whose
        // secondary holds what DataProvider.ة returns for the same session, or null when the
        // session cannot be opened. drm starts as null so the finally block can tell whether there
        // is a session to close.
        MediaDrm drm = null;
        try {
            // The scheme is given as the two 64-bit halves of a UUID; if the device lacks it, the
            // MediaDrm constructor throws and the outer catch leads to the null result.
            UUID drmSchemeUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            drm = new MediaDrm(drmSchemeUuid);
            HostController host = new HostController();
            try {
                // This read has its own try, so a failure leaves primary null while secondary is
                // still filled from the same session.
                host.primary = drm.getPropertyByteArray("deviceUniqueId");
            } catch (Throwable t) {
                CompatUtils.rethrowIfFatal(t);
            }
            // Unlike the property read above, a throwable here escapes to the outer catch and
            // discards the whole result.
            host.secondary = DataProvider.ة(drm);
            return host;
        } catch (Throwable t) {
            // A throwable that CompatUtils.rethrowIfFatal does not rethrow passes through the
            // finally block and ends at the null return.
            CompatUtils.rethrowIfFatal(t);
        } finally {
            // finally runs on both the success and failure paths, so the session is closed once
            // either way; a throwable from close gets the same rethrowIfFatal check, and if that
            // returns, the value already chosen is still returned.
            if (drm != null) {
                try { drm.close(); } catch (Throwable t2) { CompatUtils.rethrowIfFatal(t2); }
            }
        }
        return null;
    }

    /**
     * Corner-size operator: passes the size straight to MaskableFrameLayout.ة and returns its
     * result unchanged.
     */
    @Override
    public CornerSize apply(CornerSize size) {
        return MaskableFrameLayout.ة(size);
    }

    /**
     * Length counter for TextInputLayout; the count comes entirely from TextInputLayout.ᆺ for the
     * given Editable.
     */
    @Override
    public int countLength(Editable editable) {
        return TextInputLayout.ᆺ(editable);
    }

    /**
     * As an OkHttp EventListener.Factory it is asked once per Call, and each call gets whatever
     * TimingEventListener.onCreate builds for it.
     */
    @Override
    public EventListener create(Call call) {
        return TimingEventListener.onCreate(call);
    }

    @Override
    public float getInterpolation(float fraction) {
        // variant also selects the interpolation: values 0 to 5 map to six separate Transition
        // helpers, and every other value, including the OAID variants 25 to 28, maps to the
        // seventh; for example, variant 4 uses Transition.ሑ.
        switch (variant) {
            case 0:
                return Transition.ρ(fraction);
            case 1:
                return Transition.ଯ(fraction);
            case 2:
                return Transition.ᆺ(fraction);
            case 3:
                return Transition.ة(fraction);
            case 4:
                return Transition.ሑ(fraction);
            case 5:
                return Transition.מ(fraction);
            default:
                return Transition.ಲ(fraction);
        }
    }

    @Override
    public void onAddExtra(Object extra) {
        // Only variant 21 routes the extra to Sigmob.ᆺ; every other variant sends it to f.ࠒ.
        switch (variant) {
            case 21:
                Sigmob.ᆺ(extra);
                return;
            default:
                f.ࠒ(extra);
                return;
        }
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        // The cast expects this progress callback to be registered for a PutObjectRequest; any
        // other request type fails here with ClassCastException.
        PutObjectRequest putRequest = (PutObjectRequest) request;
        // A zero total yields 0 instead of dividing by zero; otherwise integer division truncates,
        // so 333 of 1000 bytes gives 33.
        long percent = totalSize != 0 ? 100 * currentSize / totalSize : 0;
    }

    @Override
    public void onReady(v mraid, com.sigmob.sdk.base.common.v common) {
        // Variant 22 selects z.ة and every other variant selects z.ᆺ, both with the same two
        // arguments.
        switch (variant) {
            case 22:
                z.ة(mraid, common);
                return;
            default:
                z.ᆺ(mraid, common);
                return;
        }
    }

    @Override
    public void onUpdate(boolean flag) {
        // variant is ignored here: every instance forwards the flag to Sigmob.ଯ.
        Sigmob.ଯ(flag);
    }

    @Override
    public boolean shouldFollowRedirect(UrlResponseInfo info, String newLocationUrl) {
        // For org.chromium.net redirects, variant 0 decides with RedirectHandlers.ة and any other
        // variant with RedirectHandlers.ᆺ.
        switch (variant) {
            case 0:
                return RedirectHandlers.ة(info, newLocationUrl);
            default:
                return RedirectHandlers.ᆺ(info, newLocationUrl);
        }
    }

    // Queries the vendor id service through raw binder transactions.
    @Override
    public String queryOaidViaTransact(IBinder binder) {
        // Every branch either returns the id string or throws; the single outer catch sends all
        // throwables, including each OAIDException thrown below, through sneakyThrow so they leave
        // the method with their own type.
        try {
            // This is the value stored as supported when the service reports a nonzero flag; later
            // checks only test whether it differs from 0.
            int supportedFlag = 1;
            Object service = null;
            // Variants 15 to 18 pick their own service descriptor and transaction codes, and any
            // other variant uses the MsaIdInterface descriptor; this numbering is separate from
            // the 25 to 28 used by getOaid.
            switch (variant) {
                case 15: {
                    int stubMarker = AsusIdStub.marker;
                    // Follows the AIDL asInterface pattern: reuse an in-process implementation
                    // when queryLocalInterface finds one, otherwise wrap the binder in a proxy; a
                    // null binder leaves service null.
                    if (binder != null) {
                        IInterface local = binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                        if (local != null && local instanceof AsusIdInterface) {
                            service = (AsusIdInterface) local;
                        } else {
                            service = new AsusIdProxy(binder);
                        }
                    }
                    // Reached only with a null binder, since both branches above assign a non-null
                    // service.
                    if (service == null) {
                        throw new OAIDException("IDidAidlInterface is null");
                    }
                    // The same remote binder serves both transactions below, first the support
                    // check and then the id read.
                    IBinder remote = ((AsusIdProxy) service).remote;
                    // Parcels come from the platform pool and are returned in the finally block,
                    // even when transact or readException throws.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    int supported;
                    try {
                        // The interface token goes first so the receiving stub's descriptor check
                        // accepts the call.
                        data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                        // Flag 0 makes this a blocking two-way call, so the reply is filled before
                        // transact returns.
                        remote.transact(1, data, reply, 0);
                        // readException rethrows any exception the service wrote into the reply,
                        // so the int below is read only from a successful reply.
                        reply.readException();
                        // Any nonzero int counts as supported: 5 gives 1 and 0 gives 0.
                        supported = reply.readInt() == 0 ? 0 : supportedFlag;
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                    // The id is requested only when the flag was nonzero; otherwise this
                    // OAIDException goes to the outer catch.
                    if (supported == 0) {
                        throw new OAIDException("IDidAidlInterface#isSupport return false");
                    }
                    Parcel idData = Parcel.obtain();
                    Parcel idReply = Parcel.obtain();
                    try {
                        idData.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                        // Code 3 returns the id string, using a fresh pair of parcels because the
                        // first pair has already been recycled.
                        remote.transact(3, idData, idReply, 0);
                        idReply.readException();
                        // Returning inside try still runs the finally, so these parcels are
                        // recycled after the string has been read.
                        return idReply.readString();
                    } finally {
                        idData.recycle();
                        idReply.recycle();
                    }
                }
                case 16: {
                    int stubMarker = FreemeIdStub.marker;
                    // This interface has no support check: a single transaction with code 3 reads
                    // the id directly.
                    if (binder != null) {
                        IInterface local = binder.queryLocalInterface("com.android.creator.IdsSupplier");
                        if (local != null && local instanceof FreemeIdInterface) {
                            service = (FreemeIdInterface) local;
                        } else {
                            service = new FreemeIdProxy(binder);
                        }
                    }
                    if (service == null) {
                        throw new OAIDException("IdsSupplier is null");
                    }
                    FreemeIdProxy proxy = (FreemeIdProxy) service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.android.creator.IdsSupplier");
                        proxy.remote.transact(3, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                }
                case 17: {
                    int stubMarker = ZuiIdStub.marker;
                    if (binder != null) {
                        IInterface local = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
                        if (local != null && local instanceof ZuiIdInterface) {
                            service = (ZuiIdInterface) local;
                        } else {
                            service = new ZuiIdProxy(binder);
                        }
                    }
                    if (service == null) {
                        throw new OAIDException("IDeviceidInterface is null");
                    }
                    IBinder remote = ((ZuiIdProxy) service).remote;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    int supported;
                    try {
                        data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                        // The codes are swapped relative to the IDidAidlInterface branch: code 3
                        // answers the support flag and code 1 returns the id.
                        remote.transact(3, data, reply, 0);
                        reply.readException();
                        // Same rule as the first branch: any nonzero int gives 1.
                        supported = reply.readInt() != 0 ? 1 : 0;
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                    if (supported == 0) {
                        throw new OAIDException("IDeviceidInterface#isSupport return false");
                    }
                    Parcel idData = Parcel.obtain();
                    Parcel idReply = Parcel.obtain();
                    try {
                        idData.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                        remote.transact(1, idData, idReply, 0);
                        idReply.readException();
                        return idReply.readString();
                    } finally {
                        idData.recycle();
                        idReply.recycle();
                    }
                }
                case 18: {
                    int stubMarker = SamsungIdStub.marker;
                    if (binder != null) {
                        IInterface local = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
                        if (local != null && local instanceof SamsungIdInterface) {
                            service = (SamsungIdInterface) local;
                        } else {
                            service = new SamsungIdProxy(binder);
                        }
                    }
                    if (service == null) {
                        throw new OAIDException("IDeviceIdService is null");
                    }
                    SamsungIdProxy proxy = (SamsungIdProxy) service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                        // One transaction with code 1 returns the id, with no support check
                        // beforehand.
                        proxy.remote.transact(1, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                }
                // Any variant outside 15 to 18, such as 0 or 25, uses the MsaIdInterface
                // descriptor with a single code 1 transaction.
                default: {
                    int stubMarker = MsaIdStub.marker;
                    if (binder != null) {
                        IInterface local = binder.queryLocalInterface("com.bun.lib.MsaIdInterface");
                        if (local != null && local instanceof MsaIdBinderInterface) {
                            service = (MsaIdBinderInterface) local;
                        } else {
                            service = new MsaIdProxy(binder);
                        }
                    }
                    if (service == null) {
                        throw new OAIDException("MsaIdInterface is null");
                    }
                    MsaIdProxy proxy = (MsaIdProxy) service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                        proxy.remote.transact(1, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement only marks the path as ending and
            // never runs.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and the original throwable is thrown
        // unchanged; a RemoteException or OAIDException keeps its own type.
        throw (T) thrown;
    }
