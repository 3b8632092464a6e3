/*
 * Read-mode article page script (loaded by WebviewDetailFragment.buildHtml). It talks to the
 * page's JsCaller: hands over the article's image urls (joined by "|||"), opens the image viewer
 * on a tap, sends share taps, and in save-flow mode shows a placeholder until an image is tapped.
 */
(function () {
    var caller = window.JsCaller;
    var imgs = document.querySelectorAll('.con img');
    var urls = [];
    var saveFlow = document.getElementById('save_flow_img');

    function bindImage(img, index) {
        img.addEventListener('click', function () {
            if (img.getAttribute('data-src')) {
                // Save-flow placeholder: the first tap loads the real image.
                var src = img.getAttribute('data-src');
                img.removeAttribute('data-src');
                img.className = img.className.replace('save_flow', '');
                img.src = saveFlow.getAttribute('data-loading');
                var real = new Image();
                real.onload = function () { img.src = src; };
                real.onerror = function () { caller.showToast('图片加载失败'); };
                real.src = src;
                return;
            }
            caller.showImage(index);
        });
    }

    for (var i = 0; i < imgs.length; i++) {
        urls.push(imgs[i].getAttribute('src'));
        if (saveFlow) {
            imgs[i].setAttribute('data-src', imgs[i].getAttribute('src'));
            imgs[i].className += ' save_flow';
            imgs[i].src = saveFlow.value;
        }
        bindImage(imgs[i], i);
    }
    caller.setImageUrls(urls.join('|||'));

    var shares = document.querySelectorAll('.shareSegment a');
    for (var j = 0; j < shares.length; j++) {
        shares[j].addEventListener('click', function (e) {
            e.preventDefault();
            caller.shareTo(this.getAttribute('shareTo'));
        });
    }
})();
