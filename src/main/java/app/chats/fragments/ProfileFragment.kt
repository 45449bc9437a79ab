/*
 * Displays the signed-in user's email, name, description and picture from the application's
 * liveUser and lets the user change them. Each edit control gets a ProfileClickListener with its
 * own code, and a picked image comes back through onActivityResult with request code 1. There the
 * image is decoded and uploaded under a new name; on success the user's imageUrl and imageName are
 * saved remotely, a ProfileSaveUserJob starts, the old stored image is deleted and the new one is
 * shown. The progress bar appears before the upload and is hidden by either upload callback.
 */
package app.chats.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.FirebaseManager
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.zalvania.gamechat.models.User
import kotlinx.coroutines.launch

class ProfileFragment : Fragment() {
    private val myApplicationByLazy: MyApplication by lazy {context!!.applicationContext as MyApplication}

    fun getMyApplication() = myApplicationByLazy

    /** The view of this fragment's current layout with the given id, or null without a layout. */
    fun findChildViewById(id: Int): View? = view?.findViewById(id)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a current user the fields keep their layout defaults, but the click listeners
        // below are still set.
        myApplicationByLazy.liveUser.value?.apply {
            requireView().findViewById<TextView>(R.id.textViewEmail).text = email
            requireView().findViewById<TextView>(R.id.textViewUsername).text = name
            requireView().findViewById<TextView>(R.id.textViewDescription).text = description
            //don't alert user when Picasso fails to load the image!
            if (imageUrl.isNotEmpty()) Picasso.get().load(imageUrl).into(requireView().findViewById<CircleImageView>(R.id.imageViewProfile), null)
        }
        // Codes are offsets from INITIAL_VALUE: 0 for the description button, 1 for the username
        // button, 2 for the profile image.
        requireView().findViewById<ImageButton>(R.id.imageButtonDescription).setOnClickListener(ProfileClickListener(INITIAL_VALUE, this))
        requireView().findViewById<ImageButton>(R.id.imageButtonUsername).setOnClickListener(ProfileClickListener(INITIAL_VALUE + 1, this))
        requireView().findViewById<CircleImageView>(R.id.imageViewChangeProfileImage).setOnClickListener(ProfileClickListener(INITIAL_VALUE + 2, this))
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs only for request code 1 with a successful result that carries data; any other
        // result is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            // API 28 (P) and newer decode through ImageDecoder; older versions use the deprecated
            // MediaStore call.
            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(ImageDecoder.createSource(activity!!.contentResolver, data.data!!))
            } else {
                MediaStore.Images.Media.getBitmap(activity!!.contentResolver, data.data!!)
            }
            val currentUser = myApplicationByLazy.liveUser.value ?: return
            // The current time in milliseconds gives each upload a distinct name; a user named
            // "ann" gets "ann_" followed by that number.
            val filename = currentUser.name + "_" + System.currentTimeMillis()
            FirebaseManager.uploadBitmapThenDo(bitmap, filename, {
                it.toString().apply {
                    // Updates the in-memory user first so the job and the save call below see the
                    // new download URL.
                    currentUser.imageUrl = this
                }
                // Runs on the IO dispatcher inside lifecycleScope, so it is cancelled when the
                // fragment's lifecycle ends.
                lifecycleScope.launch(Dispatchers.IO, block = ProfileSaveUserJob(ImageUploadCallback(this, currentUser), null) as suspend CoroutineScope.() -> Unit)
                FirebaseManager.saveUserProperty(currentUser.id, "imageUrl", currentUser.imageUrl)
                // The screen may be gone by now: its views are then left alone.
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                view?.findViewById<CircleImageView>(R.id.imageViewProfile)?.let { image -> Picasso.get().load(it.toString()).into(image, null) }

                //删除原头像
                if (currentUser.imageName.isNotEmpty()) {
                    // Removes the previous stored picture, named by the imageName from before this
                    // upload.
                    FirebaseManager.deleteBitmapOfFirebaseStorage(currentUser.imageName)
                }
                //设置新的头像名字
                FirebaseManager.saveUserProperty(currentUser.id, "imageName", filename)
            }, {
                // The failure callback also checks for a context and a view, since the fragment
                // may have been detached during the upload.
                context?.let { Toast.makeText(it, it.getText(R.string.unexpected_error), Toast.LENGTH_SHORT).show() }
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            })
        }
    }

    companion object {
        /**
         * Base code for the ProfileClickListener instances in onViewCreated.
         */
        const val INITIAL_VALUE = 0
    }
}

/** The upload-success step of onActivityResult: the fragment, and the user whose new picture is saved locally. */
class ImageUploadCallback(@JvmField val fragment: ProfileFragment, @JvmField val user: User)
