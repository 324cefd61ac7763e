/*
 * Shows a story's title and content on a page whose toolbar has a close icon on the left.
 * create(Story) or the two-argument constructor store both strings in the arguments, and
 * onViewCreated reads them back through the title and content getters.
 */
package ixnodor.com.cn.audio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ixnodor.com.cn.R
import ixnodor.com.cn.base.BaseFragment
import ixnodor.com.cn.custom.MyToolBar
import ixnodor.com.cn.model.Story

/**
 * Title and content are kept in the arguments, so a fragment that the system recreates through the
 * no-argument constructor still has them.
 */
class WordDetailFragment() : BaseFragment() {
    constructor(title: String, content: String) : this() {
        arguments = Bundle().apply { putString("title", title); putString("content", content) }
    }

    /**
     * Read from the arguments on every access rather than cached; requireArguments throws
     * IllegalStateException if no arguments were ever set.
     */
    private val title: String?
        get() = requireArguments().getString("title")
    private val content: String?
        get() = requireArguments().getString("content")

    companion object {
        fun create(story: Story): WordDetailFragment {
            return WordDetailFragment(story.title, story.content)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflateViewInGroup(R.layout.fragment_word, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the left icon, sets it to ic_finish_white, and makes a click on it call pop().
        requireView().findViewById<MyToolBar>(R.id.toolbar)!!.setLeftIconVisible(true)
        requireView().findViewById<MyToolBar>(R.id.toolbar)!!.setLeftIcon(R.drawable.ic_finish_white)
        requireView().findViewById<MyToolBar>(R.id.toolbar)!!.setLeftClickListener(View.OnClickListener { pop() })

        // A missing title or content gives null here, and the TextView then shows empty text.
        requireView().findViewById<TextView>(R.id.tvTitle)!!.text = title
        requireView().findViewById<TextView>(R.id.tvContent)!!.text = content
    }

    /**
     * These overrides only call the BaseFragment versions and add nothing of their own.
     */
    override fun reload() {
        super.reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
