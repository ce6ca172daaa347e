/*
 * The block editors' page script, shared by the vertical, horizontal and Blockly pages. There is no block engine: the
 * program is text that the user edits, one command per line such as Music(1) or Say("Hello"); other lines (the "--"
 * header) are skipped. The editor calls the window functions below and the page answers through the bridge that the
 * editor registers as jsCallJavaInterface; a method that the editor does not have is not called.
 */
(function () {
    // command: [bridge method, argument types: s text, q text in the quotes that the editors strip, i number]
    var COMMANDS = {
        Sound: ['playSound', 's'], Music: ['bgmStart', 's'], MusicStop: ['bgmEnd', ''], Note: ['playGamut', 's'],
        Text: ['showText', 'q'], Score: ['showScore', 'ii'], Say: ['say', 's'], Display: ['displayText', 's'],
        Symbol: ['displaySymbol', 's'], Control: ['extendControl', 's'], Picture: ['printPicture', 's'],
        Screen: ['onScreenShow', 'iisiii'], ScreenFlush: ['onScreenFlush', ''], ScreenClear: ['onScreenClear', '']
    };

    function $(id) {
        return document.getElementById(id);
    }

    function show(id, text) {
        $(id).textContent = text;
    }

    function program() {
        return $('program').value;
    }

    /** Calls the editor's method; false when the editor has none of that name. */
    function call(method, args) {
        var bridge = window.jsCallJavaInterface;
        if (!bridge || typeof bridge[method] != 'function') return false;
        bridge[method].apply(bridge, args || []);
        return true;
    }

    /** The editor hands a program over as URL-safe Base64 of UTF-8 text; a default program comes URL-encoded. */
    function open(base64) {
        var text = decodeURIComponent(escape(atob(base64.replace(/-/g, '+').replace(/_/g, '/'))));
        try {
            text = decodeURIComponent(text);
        } catch (e) {
            // text that was not URL-encoded stays as it is
        }
        $('program').value = text;
        show('status', 'Opened');
    }

    function typed(args, types) {
        var out = [];
        for (var i = 0; i < types.length; i++) {
            var type = types.charAt(i), arg = args[i];
            out.push(type == 'i' ? Number(arg) : type == 'q' ? '\u201C' + arg + '\u201D'
                : typeof arg == 'string' ? arg : JSON.stringify(arg));
        }
        return out;
    }

    function run() {
        call('runBtnOnClick');
        call('onRunCode', [program()]);
        var lines = program().split('\n'), failed = null;
        for (var i = 0; i < lines.length; i++) {
            var line = /^\s*(\w+)\((.*)\)\s*$/.exec(lines[i]), args = null;
            if (!line) continue;
            var command = COMMANDS[line[1]];
            try {
                args = JSON.parse('[' + line[2] + ']');
            } catch (e) {
                // not a list of values: the line cannot run
            }
            if (!command || !args || !call(command[0], typed(args, command[1]))) failed = failed || 'Line ' + (i + 1) + ' cannot run: ' + lines[i];
        }
        show('status', failed || 'Ran');
    }

    function stop() {
        call('stopBtnOnClick');
        call('closeScreen');
        show('status', 'Stopped');
    }

    function showSensors(values) {
        show('sensors', values);
    }

    window.FileHelper = {
        LoadingStart: function () {
            $('program').value = '--\n';
            show('status', 'New program');
        },
        Open: open,
        Save: function () {
            call('onSaveCode', [program()]);
        }
    };
    window.LoadProgram = open;
    window.BlockDefinition = {setSensorValue: showSensors};
    window.setSensorValue = showSensors;
    window.showBlockCode = function () {
        call('onShowBlockCode', [program()]);
    };
    window.shareBlock = function () {
        call('onShareBlock', [program()]);
    };
    window.uploadBlockCode = function () {
        call('onUploadBlockCode', [program()]);
    };
    window.checkCode = function () {
        call('onCheckCode', [program()]);
    };
    window.clickStopAllBtn = stop;

    var buttons = {
        run: run, stop: stop, save: window.FileHelper.Save,
        more: function () {
            call('moreBtnOnClick');
        },
        back: function () {
            call('onBack');
        }
    };
    for (var id in buttons) {
        if ($(id)) $(id).onclick = buttons[id];
    }
    var type = /[?&]type=([^&]*)/.exec(location.search);
    if (type) show('kit', decodeURIComponent(type[1]));
})();
