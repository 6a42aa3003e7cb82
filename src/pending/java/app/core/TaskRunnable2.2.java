// Piece of app/core/TaskRunnable2.java: the constructors and run() cases of kinds 1 to 3 (tool2's scan JS
// interface, Sigmob and Chromium internals with obfuscated names). Each goes back into TaskRunnable2.java, with its
// imports, once it compiles; the last case was the switch's `default`.
// Its imports: com.garrilix.tool2.base.module.web.jsinterface.ToolScanJsInterface,
// com.garrilix.tool2.base.module.web.jsinterface.ToolScanJsInterface$registerForActivityResult$1,
// com.sigmob.sdk.nativead.y, java.util.ArrayList, java.util.List, java.util.Map, org.chromium.base.CommandLine.
    public TaskRunnable2(ToolScanJsInterface toolScanJsInterface, String str, String str2, int i) {
        this.kind = 1;
        this.target = toolScanJsInterface;
        this.value = str;
        this.data = str2;
        this.code = i;
    }

            case 1:
                ToolScanJsInterface$registerForActivityResult$1.ᆺ((ToolScanJsInterface) target, (String) value, (String) data, code);
                return;
            case 2:
                y.ᆺ((y) target, (List) data, code, (String) value);
                return;
            // Kind 3, and any other value, lands here.
            default:
                CommandLine.ᆺ((CommandLine) target, (Map) data, (ArrayList) value, code);
                return;
    /**
     * Here data holds the list and value the string, the reverse of the ToolScanJsInterface
     * constructor.
     */
    public TaskRunnable2(y yVar, List list, int i, String str) {
        this.kind = 2;
        this.target = yVar;
        this.code = i;
        this.data = list;
        this.value = str;
    }

    /**
     * The list goes into value, which is possible because ArrayList is Serializable.
     */
    public TaskRunnable2(CommandLine commandLine, Map map, ArrayList arrayList, int i) {
        this.kind = 3;
        this.target = commandLine;
        this.data = map;
        this.value = arrayList;
        this.code = i;
    }
