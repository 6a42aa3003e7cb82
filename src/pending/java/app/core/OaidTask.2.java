// Piece of app/core/OaidTask.java: the cases of run()'s switch whose classes do not compile yet (library
// internals with obfuscated names: profileinstaller, cocos websocket, NetEase captcha). Each goes back into
// OaidTask.java, with its imports, once they do.
// Their imports: androidx.profileinstaller.DeviceProfileWriter, com.cocos.lib.websocket.CocosWebSocket,
// com.netease.nis.captcha.g.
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
