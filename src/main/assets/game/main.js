window.gameShellAsset = true;
