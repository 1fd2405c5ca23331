/*
 * Exercises ThingIPCSdk end to end for one camera. setUp starts the cloud support, installs
 * CameraCloudApis, registers the P2P and IPC plugins with PluginManager, and installs
 * StandInNativeLibraries with a reset StandInCameraDevice. It then signs up a user, creates a
 * home, adds a camera device to it and loads the home detail. The tests create P2P, cloud,
 * message, PTZ, doorbell and purchase objects for that devId. Every asynchronous answer lands in
 * an AtomicReference that CloudTestSupport.await reads, and frame counts are polled with waitFor.
 * Tests that turn the cloud storage service on turn it off again in a finally block.
 */
package com.calverex.smart.camera.middleware;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.nativeapi.StandInCameraDevice;
import com.calverex.smart.camera.nativeapi.StandInNativeLibraries;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.cloud.ThingCloudCamera;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.p2p.impl.ThingP2PPlugin;
import com.tuya.smart.android.demo.cloud.CameraCloudApis;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The camera jobs through ThingIPCSdk, with the camera plugin registered as the program does, the
 * stand-in cloud's camera APIs and the stand-in camera behind the camera library.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    /**
     * Id of the camera added in setUp; every camera object in the tests is created for it.
     */
    private String devId;
    /**
     * Uid of the signed-up user, used to file messages under that user.
     */
    private String uid;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        CameraCloudApis.install();
        PluginManager.registerService(IThingP2pPlugin.class, new ThingP2PPlugin());
        PluginManager.registerService(IThingIPCPlugin.class, new ThingIPCPlugin());
        StandInNativeLibraries.install();
        StandInCameraDevice.reset();
        uid = signUp("13900000008", "pw").getUid();
        // One reference takes the HomeBean on success or the error code on failure, so a failed
        // createHome shows up as a ClassCastException at the cast below.
        final AtomicReference<Object> created = new AtomicReference<>();
        IThingHomeResultCallback callback = new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                created.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                created.set(code);
            }
        };
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 1, 2, "Here", new ArrayList<String>(), callback);
        long homeId = ((HomeBean) await(created)).getHomeId();
        // The device is written straight into the StandInCloud store with one dp value, and the
        // returned id becomes devId.
        devId = StandInCloud.store().addDevice(homeId, "Camera", "ipc1", Collections.<String, Object>singletonMap("101", true));
        // Cleared so that the next await sees the home detail answer and not the HomeBean from
        // createHome.
        created.set(null);
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(callback);
        // The home detail is fetched after the device was added, so it includes that device.
        await(created);
    }

    /** "ok" (with the data) on success, else the error code. */
    private static OperationDelegateCallBack into(final AtomicReference<String> out) {
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Success gives "ok " followed by the data, so callers check startsWith("ok") and
                // the snapshot test takes the data from the fourth character on.
                out.set("ok " + data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                out.set("error " + errCode);
            }
        };
    }

    /**
     * Waits until the counter reaches atLeast or 10 seconds pass, idling the main looper so frame
     * callbacks posted there run. It never fails by itself, so callers assert on the count
     * afterwards.
     */
    private static void waitFor(AtomicInteger counter, int atLeast) {
        long end = System.currentTimeMillis() + 10000;
        while (counter.get() < atLeast && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError because the method declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Creates a P2P camera for devId and connects it, failing the test unless connect answers
     * "ok"; most camera tests start here.
     */
    private IThingSmartCameraP2P connectedCamera() {
        IThingSmartCameraP2P camera = ThingIPCSdk.getCameraInstance().createCameraP2P(devId);
        assertNotNull(camera);
        AtomicReference<String> connected = new AtomicReference<>();
        camera.connect(devId, into(connected));
        assertTrue(await(connected), await(connected).startsWith("ok"));
        return camera;
    }

    @Test
    public void connectAndPreviewDeliversFrames() {
        IThingSmartCameraP2P camera = connectedCamera();
        final AtomicInteger frames = new AtomicInteger();
        // The listener is registered before preview starts, so frames that arrive right after it
        // are counted.
        camera.registerP2PCameraListener(new AbsP2pCameraListener() {
            @Override
            public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo frameInfo, Object c) {
                frames.incrementAndGet();
            }
        });
        AtomicReference<String> preview = new AtomicReference<>();
        camera.startPreview(into(preview));
        assertTrue(await(preview), await(preview).startsWith("ok"));
        // At least three YUV frames must arrive within the 10 second limit.
        waitFor(frames, 3);
        assertTrue("frames: " + frames.get(), frames.get() >= 3);

        AtomicReference<String> stopped = new AtomicReference<>();
        camera.stopPreview(into(stopped));
        // Only the first two characters are compared because data follows "ok ".
        assertEquals("ok", await(stopped).substring(0, 2));
    }

    private static AbsP2pCameraListener frameCounter(final AtomicInteger frames) {
        return new AbsP2pCameraListener() {
            @Override
            public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo frameInfo, Object c) {
                frames.incrementAndGet();
            }
        };
    }

    @Test
    public void sdCardPlaybackListsTheDaysAndPiecesAndPlaysOne() {
        IThingSmartCameraP2P camera = connectedCamera();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get the month number the query takes; for
        // example, March gives 2 + 1 = 3.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);

        AtomicReference<String> days = new AtomicReference<>();
        camera.queryRecordDaysByMonth(year, month, into(days));
        // The day is searched for as two digits in quotes, so the 5th is looked for as "05".
        assertTrue(await(days), await(days).contains(String.format(Locale.US, "\"%02d\"", day)));

        AtomicReference<String> pieces = new AtomicReference<>();
        camera.queryRecordTimeSliceByDay(year, month, day, into(pieces));
        // Today is expected among the recorded days with exactly two recorded pieces on it.
        assertTrue(await(pieces), await(pieces).contains("\"count\":2"));

        today.set(Calendar.HOUR_OF_DAY, 8);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // Seconds since the epoch at 08:00 today, cut to int; the milliseconds left in the
        // Calendar are dropped by the division.
        int start = (int) (today.getTimeInMillis() / 1000);
        AtomicInteger frames = new AtomicInteger();
        camera.registerP2PCameraListener(frameCounter(frames));
        AtomicReference<String> played = new AtomicReference<>();
        // The range runs from start to start + 600, ten minutes, and start + 60 is one minute in.
        // The second callback writes into a throwaway reference.
        camera.startPlayBack(start, start + 600, start + 60, into(played), into(new AtomicReference<String>()));
        assertTrue(await(played), await(played).startsWith("ok"));
        waitFor(frames, 2);
        assertTrue(frames.get() >= 2);
    }

    @Test
    public void playbackOfATimeWithoutRecordingFails() {
        IThingSmartCameraP2P camera = connectedCamera();
        Calendar today = Calendar.getInstance();
        // Only the hour is set, so minutes and seconds keep the current time; the test expects no
        // recording around 03:00.
        today.set(Calendar.HOUR_OF_DAY, 3);
        int start = (int) (today.getTimeInMillis() / 1000);
        AtomicReference<String> played = new AtomicReference<>();
        camera.startPlayBack(start, start + 600, start, into(played), into(new AtomicReference<String>()));
        assertTrue(await(played), await(played).startsWith("error"));
    }

    @Test
    public void snapshotAndRecordingWriteFiles() {
        IThingSmartCameraP2P camera = connectedCamera();
        AtomicReference<String> preview = new AtomicReference<>();
        // Preview runs during the snapshot and the recording; its answer is awaited only to be
        // sure it arrived, and is not checked.
        camera.startPreview(into(preview));
        await(preview);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera");
        // The folder must exist before snapshot and recording write into it.
        dir.mkdirs();

        AtomicReference<String> shot = new AtomicReference<>();
        camera.snapshot(dir.getPath(), RuntimeEnvironment.getApplication(), into(shot));
        assertTrue(await(shot), await(shot).startsWith("ok"));
        // The text after "ok " is the data the callback gave, taken here as the picture's path.
        File picture = new File(await(shot).substring(3));
        assertTrue(picture.getPath(), picture.length() > 0);

        AtomicReference<String> recording = new AtomicReference<>();
        camera.startRecordLocalMp4(dir.getPath(), RuntimeEnvironment.getApplication(), into(recording));
        assertTrue(await(recording), await(recording).startsWith("ok"));
        assertTrue(camera.isRecording());
        AtomicReference<String> stopped = new AtomicReference<>();
        camera.stopRecordLocalMp4(into(stopped));
        assertTrue(await(stopped), await(stopped).startsWith("ok"));
        // Exactly one non-empty .mp4 in the folder shows the recording was written once.
        File[] videos = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        assertTrue(videos != null && videos.length == 1 && videos[0].length() > 0);
    }

    @Test
    public void talkSendsVoiceUntilStopped() {
        IThingSmartCameraP2P camera = connectedCamera();
        AtomicReference<String> talk = new AtomicReference<>();
        camera.startAudioTalk(into(talk));
        assertTrue(await(talk), await(talk).startsWith("ok"));
        assertTrue(camera.isTalking());
        // 320 bytes of zeros are sent while the talk is open; only the start and stop answers and
        // isTalking are checked.
        camera.sendAudioTalkData(new byte[320], 320);
        AtomicReference<String> stopped = new AtomicReference<>();
        camera.stopAudioTalk(into(stopped));
        assertTrue(await(stopped), await(stopped).startsWith("ok"));
        assertTrue(!camera.isTalking());
    }

    @Test
    public void connectFailsWhileTheCameraIsOffline() {
        // online is a static flag, set to false after setUp's reset, so connect meets an offline
        // camera.
        StandInCameraDevice.online = false;
        IThingSmartCameraP2P camera = ThingIPCSdk.getCameraInstance().createCameraP2P(devId);
        AtomicReference<String> connected = new AtomicReference<>();
        camera.connect(devId, into(connected));
        assertTrue(await(connected), await(connected).startsWith("error"));
    }

    /**
     * Queries the cloud service status for devId and returns its status number. An error code
     * fails the instanceof check, with that code as the message.
     */
    private int cloudStatus() {
        IThingCloudCamera cloud = ThingIPCSdk.getCloud().createCloudCamera();
        final AtomicReference<Object> status = new AtomicReference<>();
        cloud.queryCloudServiceStatus(devId, new IThingResultCallback<CloudStatusBean>() {
            @Override
            public void onSuccess(CloudStatusBean result) {
                status.set(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                status.set(errorCode);
            }
        });
        Object result = await(status);
        assertTrue(String.valueOf(result), result instanceof CloudStatusBean);
        return ((CloudStatusBean) result).getStatus();
    }

    @Test
    public void cloudStorageIsUnpaidUntilTheServiceRuns() {
        // The status numbers are compared as given: 10001 before the service runs and 10010 once
        // it does.
        assertEquals(10001, cloudStatus());
        CameraCloudApis.setCloudStorageService(devId, "running");
        try {
            assertEquals(10010, cloudStatus());
        } finally {
            // finally turns the service off even when the assertion fails, so later tests start
            // unpaid.
            CameraCloudApis.setCloudStorageService(devId, null);
        }
    }

    @Test
    public void cameraMessagesListTheDevicesAlarmsWithTheirKey() {
        // One message is filed for this camera and one for the device id "other"; only the first
        // may be listed.
        CameraCloudApis.addCameraMessage(uid, devId, "ipc_motion", "Motion", "Something moved");
        StandInCloud.store().addMessage(uid, 1, "other", "ipc_motion", "Elsewhere");
        final AtomicReference<Object> list = new AtomicReference<>();
        // The window ends a minute past now, in seconds, so messages filed just before the query
        // fall inside it.
        ThingIPCSdk.getMessage().createCameraMessage().getAlarmDetectionMessageList(devId, 0,
                (int) (System.currentTimeMillis() / 1000) + 60, null, 0, 20,
                new IThingResultCallback<List<CameraMessageBean>>() {
                    @Override
                    public void onSuccess(List<CameraMessageBean> result) {
                        list.set(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        list.set(errorCode);
                    }
                });
        Object result = await(list);
        assertTrue(String.valueOf(result), result instanceof List);
        List<?> messages = (List<?>) result;
        assertEquals(1, messages.size());
        // the storage key is appended to the camera's picture
        assertTrue(((CameraMessageBean) messages.get(0)).getAttachPics().contains("@"));
    }

    @Test
    public void motionDaysOfACameraNotInTheHomeAnswerWithAnError() {
        final AtomicReference<Object> days = new AtomicReference<>();
        // "no-such-camera" is not in the home, so the test expects an error code rather than an
        // empty list.
        ThingIPCSdk.getMessage().createCameraMessage().queryMotionDaysByMonth("no-such-camera", 2024, 3,
                new IThingResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> result) {
                        days.set(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        days.set(errorCode);
                    }
                });
        assertEquals("-1310", await(days));
    }

    @Test
    public void aTimeZoneBehindByHalfHoursIsWrittenWithTwoDigitHours() {
        // The offset is written as sign, two-digit hours and minutes, so three and a half hours
        // behind gives "-03:30".
        assertEquals("-03:30", com.calverex.smart.camera.utils.chaos.TimeZoneUtils.getTimezoneGCMById("America/St_Johns"));
        assertEquals("+05:30", com.calverex.smart.camera.utils.chaos.TimeZoneUtils.getTimezoneGCMById("Asia/Kolkata"));
    }

    /**
     * Same query as the camera message test, but it returns the list so a test can count what is
     * left.
     */
    private List<?> cameraMessages() {
        final AtomicReference<Object> list = new AtomicReference<>();
        ThingIPCSdk.getMessage().createCameraMessage().getAlarmDetectionMessageList(devId, 0,
                (int) (System.currentTimeMillis() / 1000) + 60, null, 0, 20,
                new IThingResultCallback<List<CameraMessageBean>>() {
                    @Override
                    public void onSuccess(List<CameraMessageBean> result) {
                        list.set(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        list.set(errorCode);
                    }
                });
        Object result = await(list);
        assertTrue(String.valueOf(result), result instanceof List);
        return (List<?>) result;
    }

    @Test
    public void deletedCameraMessagesAreGone() {
        // Each addMessage returns the new message's id. The first two ids are deleted and the
        // third is the one expected to remain.
        String first = StandInCloud.store().addMessage(uid, 1, devId, "ipc_motion", "Motion", "Moving");
        String second = StandInCloud.store().addMessage(uid, 1, devId, "ipc_motion", "Motion", "Moving again");
        String kept = StandInCloud.store().addMessage(uid, 1, devId, "ipc_motion", "Motion", "Still moving");
        final AtomicReference<Object> deleted = new AtomicReference<>();
        ThingIPCSdk.getMessage().createCameraMessage().deleteMotionMessageList(java.util.Arrays.asList(first, second),
                new IThingResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        deleted.set(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        deleted.set(errorCode);
                    }
                });
        // Comparing with Boolean.TRUE by equals makes an error code string in the reference fail
        // the assertion.
        assertEquals(Boolean.TRUE, await(deleted));
        List<?> left = cameraMessages();
        assertEquals(1, left.size());
        assertEquals(kept, ((CameraMessageBean) left.get(0)).getId());
    }

    /** Plays an hour of cloud storage with the authority: "ok" or "error N". */
    private static String playCloud(ThingCloudCamera cloud, String authority) {
        // Start is one hour before now, in seconds, and the requested span is that hour.
        long start = System.currentTimeMillis() / 1000 - 3600;
        String answer;
        // Retry deadline in milliseconds, 10 seconds from now.
        long end = System.currentTimeMillis() + 10000;
        do {
            // A new reference and callback each round keep a late answer from an earlier round
            // from being read as this round's.
            AtomicReference<String> out = new AtomicReference<>();
            OperationCallBack response = new OperationCallBack() {
                @Override
                public void onSuccess(int netType, int sessionId, String data, Object extra) {
                    out.set("ok");
                }

                @Override
                public void onFailure(int netType, int sessionId, int errCode, Object extra) {
                    out.set("error " + errCode);
                }
            };
            // With a null authority the overload without authority and key is used; otherwise the
            // authority is passed with the key "key".
            if (authority == null) {
                cloud.playCloudDataWithStartTime(start, start + 3600, false, response, null);
            } else {
                cloud.playCloudDataWithStartTime(start, start + 3600, false, authority, "key", response, null);
            }
            answer = await(out);
            // the camera library is created in the background
        } while ("error -1360".equals(answer) && System.currentTimeMillis() < end);
        return answer;
    }

    /** Asks the cloud for the time line of the last day (which also takes the cloud's authority). */
    private String timeLine(ThingCloudCamera cloud) {
        // Now in seconds; the window is the last 86400 seconds, one day.
        long now = System.currentTimeMillis() / 1000;
        final AtomicReference<Object> out = new AtomicReference<>();
        cloud.getTimeLineInfo(devId, now - 86400, now, new IThingResultCallback<List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean> result) {
                // Success gives the number of pieces, 0 for a null list, so a count and an error
                // code both come back as text, and callers parse a count with Integer.parseInt.
                out.set(result == null ? 0 : result.size());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                out.set(errorCode);
            }
        });
        return String.valueOf(await(out));
    }

    @Test
    public void cloudPlaybackNeedsTheAuthorityThatTheCloudGranted() {
        ThingCloudCamera cloud = (ThingCloudCamera) ThingIPCSdk.getCloud().createCloudCamera();
        // The cloud device is created for devId, with an empty first argument, before any other
        // cloud call.
        cloud.createCloudDevice("", devId);
        // An authority string shaped like a grant for this devId, holding a token the cloud never
        // issued.
        String madeUp = "[{\"devId\":\"" + devId + "\",\"token\":\"made-up\"}]";
        // unpaid: the time line is empty, there is no authority, and a made-up one plays nothing
        assertEquals("0", timeLine(cloud));
        // Each answer is compared as the exact "error N" text that playCloud builds.
        assertEquals("error -2001", playCloud(cloud, null));
        assertEquals("error -4", playCloud(cloud, madeUp));

        CameraCloudApis.setCloudStorageService(devId, "running");
        try {
            // The time line has pieces once the service runs, and fetching it gives the cloud
            // camera the authority that the null-authority playback below relies on.
            assertTrue(Integer.parseInt(timeLine(cloud)) > 0);
            assertEquals("ok", playCloud(cloud, null));
            assertEquals("error -4", playCloud(cloud, madeUp));
        } finally {
            CameraCloudApis.setCloudStorageService(devId, null);
        }
        // the service ended: the authority granted before plays no more
        assertEquals("error -4", playCloud(cloud, null));
        cloud.destroy();
    }

    @Test
    public void sdCardDownloadSavesTheRecording() {
        IThingSmartCameraP2P camera = connectedCamera();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 12);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // Noon today in seconds; the download covers the ten minutes from then.
        int start = (int) (today.getTimeInMillis() / 1000);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        AtomicReference<String> started = new AtomicReference<>();
        AtomicReference<String> finished = new AtomicReference<>();
        // The name "noon" is given without an extension, and the middle callback is null; the test
        // expects the file as noon.mp4 in dir.
        camera.startPlayBackDownload(start, start + 600, dir.getPath(), "noon", into(started), null, into(finished));
        assertTrue(await(started), await(started).startsWith("ok"));
        // Two answers are awaited, one when the download starts and one when it finishes.
        assertTrue(await(finished), await(finished).startsWith("ok"));
        File video = new File(dir, "noon.mp4");
        assertTrue(video.getPath(), video.length() > 0);
    }

    @Test
    public void ptzTurnsTheCameraThroughItsDpAndReportsWhenTheCameraTookIt() {
        final AtomicReference<String> result = new AtomicReference<>();
        // After code "ptz_control" is published with "2", the cloud device is expected to hold "2"
        // under dp id "119".
        ThingIPCSdk.getPTZInstance(devId).publishDps("ptz_control", "2",
                com.calverex.sdk.home.CloudTestSupport.resultInto(result));
        assertEquals("ok", await(result));
        assertEquals("2", String.valueOf(StandInCloud.store().device(devId).dps.get("119")));
    }

    @Test
    public void aDpTheCameraLacksIsRefused() {
        final AtomicReference<String> result = new AtomicReference<>();
        // The camera's device has no floodlight_switch dp, and the answer is compared as the error
        // code "-1400".
        ThingIPCSdk.createIPCDpHelper(devId).publishDps("floodlight_switch", true,
                com.calverex.sdk.home.CloudTestSupport.resultInto(result));
        assertEquals("-1400", await(result));
    }

    @Test
    public void aDoorbellCallIsOfferedAnsweredOnceAndHungUp() {
        // Events are kept in order so the whole sequence can be checked at once.
        final List<String> events = new ArrayList<>();
        com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager doorbell =
                ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance();
        com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver observer =
                new com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver() {
                    @Override
                    public void doorBellCallDidReceivedFromDevice(com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel m,
                                                                  com.calverex.smart.sdk.bean.DeviceBean bean) {
                        events.add("ring " + m.getMessageId() + " " + (bean == null ? null : bean.getDevId()));
                    }

                    @Override
                    public void doorBellCallDidAnswered(com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel m) {
                        events.add("answered");
                    }

                    @Override
                    public void doorBellCallDidHangUp(com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel m) {
                        events.add("hung up");
                    }

                    @Override
                    public void doorBellCallDidRefuse(com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel m) {
                        events.add("refused");
                    }

                    @Override
                    public void doorBellCallDidCanceled(com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel m, boolean timeOut) {
                        events.add("cancelled");
                    }

                    @Override
                    public void doorBellCallDidAnsweredByOther(com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel m) {
                        events.add("answered elsewhere");
                    }
                };
        // Removed in finally, so the observer is dropped even when an assertion fails.
        doorbell.addObserver(observer);
        try {
            // The ring is read right away with no looper idling, so the observer must be called
            // during generateCallModel itself.
            doorbell.generateCallModel(devId, "ac_doorbell", "call1", System.currentTimeMillis());
            assertEquals("ring call1 " + devId, events.get(0));
            assertEquals(0, doorbell.answerDoorBellCall("call1"));
            // A second answer to the same call returns -2304 rather than 0, so a call is answered
            // at most once.
            assertEquals(-2304, doorbell.answerDoorBellCall("call1"));
            assertEquals(0, doorbell.hangupDoorBellCall("call1"));
            // Hang-up must leave exactly ring, answered and hung up, with no refusal or cancel in
            // between.
            assertEquals(java.util.Arrays.asList("ring call1 " + devId, "answered", "hung up"), events);
            // the call is over: it is no longer known
            assertEquals(-2300, doorbell.answerDoorBellCall("call1"));
        } finally {
            doorbell.removeObserver(observer);
        }
    }

    /** The answer of CameraCloudSDK.getCameraCloudInfo: "status N" or "error N". */
    private String cloudInfo() {
        final AtomicReference<String> out = new AtomicReference<>();
        // The device bean comes from the SDK's home data for devId.
        com.calverex.smart.sdk.bean.DeviceBean bean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        new com.calverex.smart.camera.middleware.cloud.CameraCloudSDK().getCameraCloudInfo(bean,
                new com.calverex.smart.camera.middleware.cloud.ICloudCacheManagerCallback() {
                    @Override
                    public void getCloudStatusSuccess(int result) {
                        // Only this callback and onError write the reference; the other callbacks
                        // are empty, so an answer that comes only through them leaves await with
                        // nothing.
                        out.set("status " + result);
                    }

                    @Override
                    public void getCloudDayList(List<com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean> list) {
                    }

                    @Override
                    public void getTimePieceInfoByTimeSlice(List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean> list) {
                    }

                    @Override
                    public void getMotionDetectionByTimeSlice(List<com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean> list) {
                    }

                    @Override
                    public void onError(int errorCode) {
                        out.set("error " + errorCode);
                    }

                    @Override
                    public void getAuthorityGet(String authority) {
                    }

                    @Override
                    public void getCloudSecret(String secret) {
                    }

                    @Override
                    public void getCloudConfigDataTags(String tags) {
                    }
                });
        return await(out);
    }

    @Test
    public void cloudStorageInfoOfTheCameraPanelFollowsTheService() {
        // Unpaid, the info ends in onError with 10001; with the service running, it reports status
        // 10003. Both are compared as given.
        assertEquals("error 10001", cloudInfo());
        CameraCloudApis.setCloudStorageService(devId, "running");
        try {
            assertEquals("status 10003", cloudInfo());
        } finally {
            CameraCloudApis.setCloudStorageService(devId, null);
        }
    }

    @Test
    public void buyingCloudStorageOpensThePurchasePageOfTheDevice() {
        // A plain launched Activity is the context that buyCloudStorage starts the purchase page
        // from.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.calverex.smart.sdk.bean.DeviceBean bean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // "7" goes in as the home id, which the page address must end with as homeId=7; the
        // callback overrides nothing.
        new com.calverex.smart.camera.cloud.purchase.CameraCloudPurchaseServiceImpl().buyCloudStorage(activity, bean, "7",
                new com.calverex.smart.camera.cloud.purchase.AbsCloudCallback() {
                });
        android.content.Intent page = null;
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper for up to 10 seconds until the activity records a started intent.
        while (page == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(page);
        // The page address comes from the intent's "Uri" extra and must carry the instance id,
        // deviceId and homeId parameters.
        String uri = page.getStringExtra("Uri");
        assertTrue(uri, uri.startsWith("https://127.0.0.1/cloud-storage?instanceId="));
        assertTrue(uri, uri.contains("&deviceId=" + devId) && uri.endsWith("&homeId=7"));
        // opening the page buys nothing: the service stays unpaid
        assertEquals(10001, cloudStatus());
    }
}
