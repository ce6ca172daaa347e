/*
 * Creates files in the webcam image and video folders, opens AlbumActivity, and checks what its
 * photo and video grids list. It then turns on edit mode and deletes a photo through its holder's
 * delete button. The two image files are expected in the photo grid and the text file is not. The
 * grid is measured and laid out by hand so that a holder exists for the photo's position. Finally
 * the second tab is selected, and its video grid must list the single recording.
 */
package com.robot.td.minirobot;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.robot.td.minirobot.model.bean.AlbumBean;
import com.robot.td.minirobot.model.holder.AlbumPhotoHolder;
import com.robot.td.minirobot.ui.activity.album.AlbumActivity;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentPhoto;
import com.robot.td.minirobot.ui.fragment.album.AlbumFragmentVideo;
import com.robot.td.minirobot.utils.Global;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the album lists the webcam snapshots and recordings; edit mode deletes a photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void gridsListWebcamFilesAndDeleteModeRemovesOne() throws IOException {
        File photo = new File(Global.getWebcamImageDir(), "20260101_1200001.jpg");
        assertTrue(photo.createNewFile());
        assertTrue(new File(Global.getWebcamImageDir(), "20260101_1200002.png").createNewFile());
        // Not an image, so the photo grid is expected to count 2, not 3.
        assertTrue(new File(Global.getWebcamImageDir(), "notes.txt").createNewFile());
        assertTrue(new File(Global.getWebcamVideoDir(), "20260101_1200003.avi").createNewFile());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Runs the album's posted work before the current fragment and its adapter are read.
        shadowOf(Looper.getMainLooper()).idle();
        AlbumFragmentPhoto photos = (AlbumFragmentPhoto) album.presenter.currentFragment;
        assertEquals(2, photos.adapter.getItemCount());

        album.findViewById(R.id.iv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = photos.recyclerView;
        // Gives the grid a fixed size and lays it out so that holders are bound for visible
        // positions; findViewHolderForAdapterPosition returns only bound holders.
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 600);
        int at = 0;
        while (!((AlbumBean) photos.getPhotos().get(at)).getVideoUrl().equals(photo.getAbsolutePath())) at++;
        AlbumPhotoHolder holder = (AlbumPhotoHolder) grid.findViewHolderForAdapterPosition(at);
        assertEquals(android.view.View.VISIBLE, holder.photoView.deleteButton.getVisibility());
        // The button is clicked twice before the file is checked; afterwards the jpg is gone, the
        // png remains and the grid counts 1.
        holder.photoView.deleteButton.performClick();
        holder.photoView.deleteButton.performClick();
        assertTrue(new File(Global.getWebcamImageDir(), "20260101_1200002.png").exists());
        assertFalse(photo.exists());
        assertEquals(1, photos.adapter.getItemCount());

        // Selecting the second tab without animation switches presenter.currentFragment to the
        // video grid.
        album.getSelectionView().selectPositionAnimated(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        AlbumFragmentVideo videos = (AlbumFragmentVideo) album.presenter.currentFragment;
        assertEquals(1, videos.adapter.getItemCount());
    }
}
